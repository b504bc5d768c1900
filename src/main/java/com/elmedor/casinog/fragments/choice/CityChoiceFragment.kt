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
import com.elmedor.LocationRepository
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import ro.elmedor.casino.R

/**
 * The town picker: the towns of the country (within the chosen province, when one is chosen) are
 * listed; the pick becomes the selected town and the choice closes.
 */
class CityChoiceFragment : Fragment() {
    private var onDismiss: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ram = MfRAMService.getInstance()
        val cities = LocationRepository.cities(requireArguments().getString(COUNTRY), ram.selectedProvince?.code)
        val list = inflater.inflate(R.layout.province_choice, container, false) as ListView
        list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_single_choice, cities.map { it.name })
        list.setItemChecked(cities.indexOf(ram.selectedCity), true)
        list.setOnItemClickListener { _, _, position, _ ->
            ram.selectedCity = cities[position]
            FragmentNavigator.dismiss(this, Navigator.AnimationType.DEFAULT, null)
        }
        return list
    }

    override fun onDestroy() {
        super.onDestroy()
        onDismiss?.invoke()
    }

    companion object {
        private const val COUNTRY = "country"

        /** Shows the picker over the screen for the country; onDismiss runs once it closes. */
        fun present(countryISO: String?, onDismiss: () -> Unit) {
            val fragment = CityChoiceFragment()
            fragment.arguments = bundleOf(COUNTRY to countryISO)
            fragment.onDismiss = onDismiss
            FragmentNavigator.presentOverlay(fragment, Navigator.AnimationType.DEFAULT, null)
        }
    }
}
