package com.elmedor.casinog.fragments.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.FilterValueParser
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.casinog.models.wizard.WizardQuery
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfScreenNames
import com.elmedor.mppoker.NGFilterTypes
import com.elmedor.mppoker.PKRGameType
import com.elmedor.mppoker.PKRWizardType
import com.google.gson.Gson
import ro.elmedor.casino.R

/**
 * The poker search wizard: the kind of game its list id names ("pkr-wizard-cash-games",
 * "pkr-wizard-sit-n-go", "pkr-wizard-tournaments"; cash games otherwise) and the game types to
 * look for; its button shows the results in the player's money.
 */
class SearchWizardMainFragment : Fragment() {
    private val picked = mutableListOf<String>()

    private val kind: PKRWizardType
        get() = when (arguments?.getString(ARG_LIST_ID)) {
            "pkr-wizard-sit-n-go" -> PKRWizardType.PKRWT_SitAndGo
            "pkr-wizard-tournaments" -> PKRWizardType.PKRWT_Tournament
            else -> PKRWizardType.PKRWT_Cash
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_poker_form, container, false)
        view.findViewById<TextView>(R.id.formTitle).setText(R.string.poker_find_games)
        val items = view.findViewById<LinearLayout>(R.id.formItems)
        PKRGameType.values().filter { it != PKRGameType.PKRGT_Unknown }.forEach { type ->
            val value = FilterValueParser.fromGameType(type)
            items.addView(CheckBox(inflater.context).apply {
                text = value
                setOnCheckedChangeListener { _, checked -> if (checked) picked += value else picked -= value }
            })
        }
        view.findViewById<Button>(R.id.formAction).apply {
            setText(R.string.poker_search)
            setOnClickListener { search() }
        }
        return view
    }

    private fun search() {
        val query = WizardQuery().apply {
            wizardType = kind.swigValue()
            realMoney = !MfRAMService.getInstance().isPlayMoneyMode
            if (picked.isNotEmpty()) filters[NGFilterTypes.NGFilter_GameType.swigValue()] = picked.toList()
        }
        val action = ScreenActionHandler.createScreenActionWithMode("sn.branded.lobby/wizard-results", MfScreenNames.MfPresentationMode.ADAPT)
        action.add("wizardQuery", Gson().toJsonTree(query))
        Navigator2.getInstance().navigate(this, action)
    }

    companion object {
        private const val ARG_LIST_ID = "ARG_LIST_ID"

        @JvmStatic
        fun newInstance(listId: String?) = SearchWizardMainFragment().apply {
            arguments = Bundle().apply { putString(ARG_LIST_ID, listId) }
        }
    }
}
