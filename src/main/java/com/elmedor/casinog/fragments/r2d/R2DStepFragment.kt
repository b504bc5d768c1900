package com.elmedor.casinog.fragments.r2d

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.LocalizedStrings
import com.elmedor.R2DFlow
import com.elmedor.casinog.models.R2DData
import com.elmedor.mf.MfJson
import com.google.gson.JsonElement

/**
 * One step (page) of an R2D flow, built from its entry in the lobby layout: its title and
 * description, and the button that moves the flow on ("next", or "skip" to leave the step out).
 * The step validates and saves its data only while the flow says so.
 */
class R2DStepFragment : Fragment() {
    var listener: R2DListener? = null
    private var data: R2DData? = null
    private var shouldValidate = false
    private var saveData = false
    private var resumedFlow = false

    private val step: JsonElement by lazy { MfJson.parseObject(arguments?.getString(ARG_STEP)) }
    private val position: Int get() = arguments?.getInt(ARG_POSITION) ?: 0

    fun setData(data: R2DData?) {
        this.data = data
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
    }

    /**
     * A step whose layout entry sets "consumeBack" keeps the back press to itself.
     */
    fun handleBackPressed(): Boolean = MfJson.getBoolean(step, "consumeBack", false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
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
            addView(Button(context).apply {
                val skip = MfJson.getBoolean(step, "skip", false)
                text = LocalizedStrings.localize(if (skip) "TXTCLI_Skip" else "TXTCLI_Next")
                setOnClickListener {
                    if (skip) listener?.skipStep() else listener?.moveForward(position)
                }
            })
        }
    }

    companion object {
        private const val ARG_STEP = "step"
        private const val ARG_POSITION = "position"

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
