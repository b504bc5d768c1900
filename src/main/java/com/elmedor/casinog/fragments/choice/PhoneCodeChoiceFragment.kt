/*
 * Lists the calling codes PhoneNumberHelper provides, each labelled with its country's name in the
 * device's locale and its calling code in brackets, in the order allPhoneCodes returns them. A tap
 * stores the entry at that position in MfRAMService as the selected phone code and then dismisses
 * the fragment.
 */
package com.elmedor.casinog.fragments.choice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.elmedor.FragmentNavigator
import com.elmedor.PhoneNumberHelper
import com.elmedor.mf.MfRAMService
import com.elmedor.mpbba.api.Navigator
import java.util.Locale

/**
 * The choice of the mobile number's country: every country with its calling code; the pick becomes
 * the selected phone code and the choice closes.
 */
class PhoneCodeChoiceFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val codes = PhoneNumberHelper.allPhoneCodes()
        // For a country code of "FR" in an English locale, the label starts with "France (",
        // followed by the calling code and a closing bracket.
        val labels = codes.map { "${Locale("", it.countryCode).displayCountry} (${it.phoneCode})" }
        return ListView(inflater.context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, labels)
            // labels was built from codes in the same order, so one position indexes both lists.
            setOnItemClickListener { _, _, position, _ ->
                MfRAMService.getInstance().selectedPhoneCodeInfo = codes[position]
                FragmentNavigator.dismiss(this@PhoneCodeChoiceFragment, Navigator.AnimationType.DEFAULT, null)
            }
        }
    }

    companion object {
        fun newInstance(): PhoneCodeChoiceFragment = PhoneCodeChoiceFragment()
    }
}
