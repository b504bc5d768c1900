/*
 * Builds a form from the fragment_poker_form layout, with one number field per preset from
 * Settings.getPresetBettingAmounts. The save button writes each field back with
 * Settings.setPresetBettingAmount. A field's position in the list is the index it is saved under,
 * so the fields must stay in the order the presets were read.
 */
package com.elmedor.casinog.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.mppoker.Settings
import ro.elmedor.casino.R

/**
 * The preset bet amounts of the tables' betting buttons (percent of the pot) that the poker
 * client keeps: listed, each editable, saved by the button.
 */
class PokerBettingButtonsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_poker_form, container, false)
        view.findViewById<TextView>(R.id.formTitle).setText(R.string.poker_betting_buttons)
        val items = view.findViewById<LinearLayout>(R.id.formItems)
        Settings.getPresetBettingAmounts().forEach { percent ->
            items.addView(EditText(inflater.context).apply {
                // TYPE_CLASS_NUMBER brings up a digit keyboard, but the saved text is still parsed
                // on save.
                inputType = InputType.TYPE_CLASS_NUMBER
                setText(percent.toString())
            })
        }
        view.findViewById<Button>(R.id.formAction).apply {
            setText(R.string.poker_save)
            setOnClickListener {
                (0 until items.childCount).forEach { index ->
                    (items.getChildAt(index) as EditText).text.toString().toIntOrNull()?.takeIf { it > 0 }?.let {
                        Settings.setPresetBettingAmount(index, it)
                    }
                }
            }
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = PokerBettingButtonsFragment()
    }
}
