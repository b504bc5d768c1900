package com.elmedor.casinog.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.elmedor.ProvinceUtils
import com.elmedor.mf.MfRAMService

/**
 * The address's country, locked to the player's account: it shows the country's name and offers
 * no other choice.
 */
class MfCountryPickerViewLockedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Shows the country of the player the host fragment's form is for. */
    fun setHostFragment(fragment: Fragment?) {
        val ram = MfRAMService.getInstance()
        text = (ram.selectedCountryISO ?: ram.userInfoCountryCode)?.let { ProvinceUtils.countryName(it) }.orEmpty()
    }
}
