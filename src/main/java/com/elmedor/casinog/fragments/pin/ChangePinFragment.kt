package com.elmedor.casinog.fragments.pin

import androidx.fragment.app.Fragment

/**
 * Setting, changing or turning off the account's PIN, from the given stage. Its content comes with
 * the screens' work; until then it is empty.
 */
class ChangePinFragment : Fragment() {

    enum class Stage {
        ONBOARDING, CHANGE_PIN_STATE
    }

    companion object {
        fun newInstance(stage: Stage): ChangePinFragment = ChangePinFragment()
    }
}
