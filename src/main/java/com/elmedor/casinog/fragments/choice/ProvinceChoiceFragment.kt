package com.elmedor.casinog.fragments.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.elmedor.FragmentNavigator
import com.elmedor.ProvinceChoice
import com.elmedor.ProvinceUtils
import com.elmedor.casinog.models.R2DData
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import ro.elmedor.casino.R

/**
 * The choice of the province (or state) to sign up in: the provinces of its scope are listed; the
 * pick becomes the selected province (and the region of the R2D data it was opened for) and the
 * choice closes.
 */
class ProvinceChoiceFragment : Fragment() {
    private var onDismiss: (() -> Unit)? = null
    private var r2dData: R2DData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val provinces = when (ProvinceChoice.Scope.valueOf(args.getString(SCOPE)!!)) {
            ProvinceChoice.Scope.ALL -> ProvinceUtils.provinces(MfRAMService.getInstance().userInfoCountryCode)
            ProvinceChoice.Scope.ALL_CLUSTERS -> ProvinceUtils.provinces()
        }
        val list = inflater.inflate(R.layout.province_choice, container, false) as ListView
        list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_single_choice, provinces.map { it.name })
        list.setItemChecked(provinces.indexOfFirst { it.code == args.getString(SELECTED) }, true)
        list.setOnItemClickListener { _, _, position, _ ->
            val province = provinces[position]
            MfRAMService.getInstance().selectedProvince = province
            r2dData?.region = province.name
            r2dData?.missingProvinceError = false
            FragmentNavigator.dismiss(this, Navigator.AnimationType.DEFAULT, null)
        }
        return list
    }

    override fun onDestroy() {
        super.onDestroy()
        onDismiss?.invoke()
    }

    companion object {
        private const val SCOPE = "scope"
        private const val SELECTED = "selected"

        fun newInstance(scope: ProvinceChoice.Scope, uniClient: Boolean, selected: String?): ProvinceChoiceFragment =
            ProvinceChoiceFragment().apply {
                arguments = bundleOf(SCOPE to scope.name, SELECTED to selected)
            }

        /** Shows the choice over the screen for the R2D data; onDismiss runs once it closes. */
        fun present(onDismiss: () -> Unit, scope: ProvinceChoice.Scope, r2dData: R2DData?) {
            val fragment = newInstance(scope, false, MfRAMService.getInstance().selectedProvince?.code)
            fragment.onDismiss = onDismiss
            fragment.r2dData = r2dData
            FragmentNavigator.presentOverlay(fragment, Navigator.AnimationType.DEFAULT, null)
        }
    }
}
