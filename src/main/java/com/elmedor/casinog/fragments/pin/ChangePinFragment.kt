/*
 * Chooses its mode from the Stage in the arguments. CHANGE_PIN_STATE gives one button that clears
 * the PIN with Authentication.setPin(null) and closes. Any other stage, or none at all, shows two
 * numeric masked fields and a save button. A refused save writes a message into the prompt and
 * keeps the page open; a successful one closes it through FragmentNavigator.
 */
package com.elmedor.casinog.fragments.pin

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.FragmentNavigator
import com.elmedor.LocalizedStrings
import com.elmedor.mpsrv.Authentication
import ro.elmedor.casino.R

/**
 * Setting the account's PIN (ONBOARDING: the PIN twice) or turning it off (CHANGE_PIN_STATE).
 */
class ChangePinFragment : Fragment() {

    enum class Stage {
        ONBOARDING, CHANGE_PIN_STATE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.account_prompt, container, false)
        val message = view.findViewById<TextView>(R.id.promptMessage)
        val button = view.findViewById<Button>(R.id.promptPrimary)
        // Enums compare by equality here. A missing or different stage falls through to the
        // set-PIN branch.
        if (requireArguments().getSerializable(STAGE) == Stage.CHANGE_PIN_STATE) {
            view.findViewById<TextView>(R.id.promptTitle).text = LocalizedStrings.translate("TXTCLI_Turn_off_PIN")
            message.text = LocalizedStrings.translate("TXTCLI_Turn_off_PIN_info")
            button.text = LocalizedStrings.translate("TXTCLI_Turn_off_PIN")
            button.setOnClickListener {
                // Passing null as the PIN turns it off.
                Authentication.setPin(null)
                FragmentNavigator.close(this)
            }
            return view
        }
        view.findViewById<TextView>(R.id.promptTitle).text = LocalizedStrings.translate("TXTCLI_Set_PIN")
        val pin = pinField(view, R.id.promptInput, "TXTCLI_PIN")
        val confirm = pinField(view, R.id.promptConfirm, "TXTCLI_Confirm_PIN")
        button.text = LocalizedStrings.translate("TXTCLI_Save")
        button.setOnClickListener {
            // The PIN is saved only when it is given and both entries match.
            if (pin.text.isEmpty() || pin.text.toString() != confirm.text.toString()) {
                // An empty PIN gets the same message as differing entries. For example, "1234" and
                // "1243" show it, and two empty fields show it too.
                message.text = LocalizedStrings.translate("TXTCLI_PINs_do_not_match")
            } else {
                Authentication.setPin(pin.text.toString())
                FragmentNavigator.close(this)
            }
        }
        return view
    }

    /**
     * The prompt layout's input views are made visible only here, so the turn-off branch leaves
     * them as the layout has them. The input type gives a digit keyboard and masks what is typed.
     */
    private fun pinField(view: View, id: Int, hint: String): EditText = view.findViewById<EditText>(id).apply {
        visibility = View.VISIBLE
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        this.hint = LocalizedStrings.translate(hint)
    }

    companion object {
        private const val STAGE = "CHANGE_PIN_STAGE"

        /**
         * The Stage goes into the bundle as a Serializable, which every Kotlin enum is.
         */
        fun newInstance(stage: Stage): ChangePinFragment = ChangePinFragment().apply {
            arguments = Bundle().apply { putSerializable(STAGE, stage) }
        }
    }
}
