package com.elmedor.casinog.fragments.choice

import androidx.fragment.app.Fragment
import com.elmedor.ProvinceChoice

/**
 * The choice of the province (or state) to sign up in. Its content comes with the sign-up screens'
 * work; until then it is empty.
 */
class ProvinceChoiceFragment : Fragment() {

    companion object {
        fun newInstance(scope: ProvinceChoice.Scope, uniClient: Boolean, selected: String?): ProvinceChoiceFragment =
            ProvinceChoiceFragment()
    }
}
