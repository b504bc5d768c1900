/*
 * Builds the citizenship list in code, as a ListView over every ISO country code Java knows,
 * ordered by the country's display name in the device's locale. Tapping a row stores a Country for
 * the code at that position in MfRAMService and then dismisses the fragment. The labels come from
 * AddressFormatter, while the order comes from displayCountry.
 */
package com.elmedor.casinog.fragments.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.elmedor.AddressFormatter
import com.elmedor.FragmentNavigator
import com.elmedor.casinog.models.Country
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import java.util.Locale

/**
 * The choice of the country of citizenship: every country, by name; the pick becomes the selected
 * country of citizenship and the choice closes.
 */
class CitizenshipChoiceFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The labels are mapped from this list in the same order, so a click position maps
        // straight back to its code: position 0 is the code whose display name sorts first.
        val codes = Locale.getISOCountries().sortedBy { Locale("", it).displayCountry }
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, codes.map { AddressFormatter.format(it) })
            setOnItemClickListener { _, _, position, _ ->
                MfRAMService.getInstance().selectedCountryOfCitizenship = Country(codes[position])
                FragmentNavigator.dismiss(this@CitizenshipChoiceFragment, Navigator.AnimationType.DEFAULT, null)
            }
        }
    }

    companion object {
        fun newInstance(): CitizenshipChoiceFragment = CitizenshipChoiceFragment()
    }
}
