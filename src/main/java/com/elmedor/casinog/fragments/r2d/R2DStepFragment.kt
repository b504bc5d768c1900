package com.elmedor.casinog.fragments.r2d

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.elmedor.AddressEntryWidget
import com.elmedor.AddressService
import com.elmedor.BaseFormField
import com.elmedor.CitizenshipPage
import com.elmedor.CountryConfig
import com.elmedor.DateOfBirthWidget
import com.elmedor.DepositLimitsFragment
import com.elmedor.EmailWidget
import com.elmedor.LimitsService
import com.elmedor.LocalizedStrings
import com.elmedor.R2DFlow
import com.elmedor.R2DPasswordWidget
import com.elmedor.R2dSmsVerificationView
import com.elmedor.UserDataMapper
import com.elmedor.casinog.models.R2DData
import com.elmedor.mf.MfJson
import com.elmedor.mpsrv.Authentication
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import ro.elmedor.casino.R

/**
 * One step (page) of an R2D flow, built from its entry in the lobby layout: its title and
 * description, the widgets its "widgets" list names, and the button that moves the flow on ("next",
 * or "skip" to leave the step out). Next moves on once every widget accepts; the user data the
 * widgets filled (and the deposit limits set) then go to the server. The step validates and saves its data only while the flow
 * says so.
 */
class R2DStepFragment : Fragment(), R2DWidgetListener, AddressListener {
    var listener: R2DListener? = null
    private var data: R2DData? = null
    private var shouldValidate = false
    private var saveData = false
    private var resumedFlow = false
    private val widgets = ArrayList<BaseFormField>()
    private var nextButton: Button? = null
    private var flipButton: Button? = null
    private var detailContainer: FrameLayout? = null

    private val step: JsonElement by lazy { MfJson.parseObject(arguments?.getString(ARG_STEP)) }
    private val position: Int get() = arguments?.getInt(ARG_POSITION) ?: 0

    fun setData(data: R2DData?) {
        this.data = data
        widgets.forEach { it.boundData = data }
    }

    fun updateWidgetsShouldValidate(validate: Boolean) {
        shouldValidate = validate
    }

    fun updateWidgetsSaveData(save: Boolean) {
        saveData = save
    }

    fun setResumedFlow(resumed: Boolean) {
        resumedFlow = resumed
    }

    /**
     * Leaving the step backwards drops what it asked the flow to keep.
     */
    fun handleBackActions() {
        resumedFlow = false
        saveData = false
        widgets.forEach { it.resetIfEmpty() }
    }

    /**
     * A step whose layout entry sets "consumeBack" keeps the back press to itself.
     */
    fun handleBackPressed(): Boolean = MfJson.getBoolean(step, "consumeBack", false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply {
                text = LocalizedStrings.localize(MfJson.getString(step, "title").orEmpty())
                textSize = 20f
            })
            MfJson.getString(step, "description")?.let { key ->
                addView(TextView(context).apply { text = LocalizedStrings.localize(key) })
            }
        }
        val params = MfJson.asObject(step) ?: JsonObject()
        MfJson.toStringList(MfJson.getArray(step, "widgets")).forEachIndexed { index, name ->
            val (layout, create) = WIDGETS[name] ?: return@forEachIndexed
            val view = inflater.inflate(layout, column, false)
            column.addView(view)
            widgets.add(create(view, name, this).also {
                it.boundData = data
                it.bind(params, index)
            })
        }
        detailContainer = FrameLayout(context).also { column.addView(it) }
        nextButton = Button(context).apply {
            val skip = MfJson.getBoolean(step, "skip", false)
            text = LocalizedStrings.localize(if (skip) "TXTCLI_Skip" else "TXTCLI_Next")
            setOnClickListener {
                if (skip) listener?.skipStep() else if (widgets.map { it.submit() }.all { it }) finishStep()
            }
        }
        flipButton = Button(context).apply { visibility = View.GONE }
        column.addView(flipButton)
        column.addView(nextButton)
        return ScrollView(context).apply { addView(column) }
    }

    /** A screen shown over the flow (a picker) closed: the widgets show again, with what was picked there. */
    private val overlayClosed = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (isResumed) showWidgets()
        }
    }

    /** A widget shown may move the step on, which drops the widgets: those dropped are not shown. */
    private fun showWidgets() = widgets.toList().forEach { if (it in widgets) it.setActive(true) }

    override fun onResume() {
        super.onResume()
        showWidgets()
        requireActivity().supportFragmentManager.registerFragmentLifecycleCallbacks(overlayClosed, false)
    }

    override fun onPause() {
        requireActivity().supportFragmentManager.unregisterFragmentLifecycleCallbacks(overlayClosed)
        widgets.forEach { it.setActive(false) }
        super.onPause()
    }

    override fun onDestroyView() {
        widgets.forEach { it.onDestroy() }
        widgets.clear()
        nextButton = null
        flipButton = null
        detailContainer = null
        super.onDestroyView()
    }

    /**
     * The widgets accepted: the user data they filled goes to the server and the flow moves on.
     */
    private fun finishStep() {
        val data = data
        widgets.forEach { it.onBeforeLeave() }
        if (data != null && widgets.any { it.getUpdateTypes().isNotEmpty() }) {
            Authentication.updateUserData(CountryConfig.buildUpdateUserData(data))
        }
        if (data != null && widgets.any { it is CitizenshipPage }) {
            Authentication.updateUserData(UserDataMapper.instance.toUserDataUpdate(data))
        }
        if (data != null && widgets.any { it is DepositLimitsFragment }) {
            LimitsService.saveDepositLimits(data)
        }
        listener?.moveForward(position)
    }

    override fun moveForward() = moveForward(true) {}

    /**
     * A page that checks its document on the server moves on from that check's answer, so it is not checked again here.
     * Refused, the move leaves the email widget shown anew once its check's answer is handled, as that answer drops its listener.
     */
    override fun moveForward(animated: Boolean, listener: () -> Unit) {
        if (widgets.all { it is CitizenshipPage || it.validate() }) {
            finishStep()
            listener()
        } else {
            view?.post { if (isResumed) widgets.filterIsInstance<EmailWidget>().forEach { it.setActive(false); it.setActive(true) } }
        }
    }

    override fun showLoadingAnimation(show: Boolean) {
        listener?.showLoadingAnimation(show)
    }

    override fun setNextButtonEnabled(enabled: Boolean) {
        nextButton?.isEnabled = enabled
    }

    override fun nextWidgetFocus() {
        view?.findFocus()?.focusSearch(View.FOCUS_DOWN)?.requestFocus()
    }

    override fun overrideActionButtonText(text: String) {
        nextButton?.text = text
    }

    override fun withFlipButton(text: String, action: () -> Unit) {
        flipButton?.apply {
            this.text = text
            visibility = View.VISIBLE
            setOnClickListener { action() }
        }
    }

    /**
     * The addresses the lookup knows for the typed postcode; the one picked is fetched whole into
     * the address widget as it shows again.
     */
    override fun displayPostcodeAddress() {
        AddressService.findAddresses(data?.postcode.orEmpty()) { found ->
            val context = context ?: return@findAddresses
            android.app.AlertDialog.Builder(context)
                .setTitle(LocalizedStrings.localize("TXTMOB_Search_by_Postcode"))
                .setItems(found.map { it.text }.toTypedArray()) { _, which ->
                    data?.addressId = found[which].id
                    onAddressConfirmed()
                }
                .show()
        }
    }

    /** The address widgets show again: a picked address is fetched, a confirmed one moves the step on. */
    override fun onAddressConfirmed() {
        showWidgets()
    }

    override fun addDetailView(view: View, type: DetailViewType) {
        (view.parent as? ViewGroup)?.removeView(view)
        detailContainer?.removeAllViews()
        detailContainer?.addView(view)
    }

    companion object {
        private const val ARG_STEP = "step"
        private const val ARG_POSITION = "position"

        /** The widgets a step can list, by name: the layout each is built on, and its class. */
        private val WIDGETS: Map<String, Pair<Int, (View, String, Fragment) -> BaseFormField>> = mapOf(
            "email" to (R.layout.r2d_email to ::EmailWidget),
            "password" to (R.layout.r2d_password to ::R2DPasswordWidget),
            "date-of-birth" to (R.layout.r2d_date_of_birth to ::DateOfBirthWidget),
            "mobile" to (R.layout.r2d_mobile to ::R2dSmsVerificationView),
            "deposit-limits" to (R.layout.r2d_deposit_limits to ::DepositLimitsFragment),
            "address" to (R.layout.r2d_address to ::AddressEntryWidget),
            "citizenship" to (R.layout.r2d_citizenship to ::CitizenshipPage)
        )

        fun newInstance(step: JsonElement, position: Int, flow: R2DFlow?, params: String?, parentTag: String?) =
            R2DStepFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_STEP, step.toString())
                    putInt(ARG_POSITION, position)
                    putString("flow", flow?.name)
                    putString("params", params)
                    putString("parentTag", parentTag)
                }
            }
    }
}
