package com.elmedor.casinog.fragments.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmedor.GameCategory
import com.elmedor.LobbyListAdapter
import com.elmedor.PokerLobbyManager
import com.elmedor.casinog.fragments.INITIAL_PAGE_SIZE
import com.elmedor.casinog.fragments.PokerGamesResultFragment
import com.elmedor.casinog.models.wizard.WizardQuery
import com.elmedor.mppoker.GameItem
import com.elmedor.mppoker.ListProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import ro.elmedor.casino.R

/**
 * The poker search wizard's results: the games that meet the wizard's query.
 */
class SearchWizardResultsFragment : PokerGamesResultFragment() {

    override fun gaiScreenName(): String = "sn.branded.lobby/wizard-results"

    override fun onCreate(savedInstanceState: Bundle?) {
        styleId = "pkr-wizard-results"
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_poker_games, container, false)

    override fun createPokerAdapter(categoryId: String): LobbyListAdapter {
        val query = Gson().fromJson(arguments?.getString(ARG_QUERY), WizardQuery::class.java) ?: WizardQuery()
        val request = PokerLobbyManager.buildWizardRequest(query.wizardType, query.realMoney, query.filters)
        return LobbyListAdapter("poker-wizard", INITIAL_PAGE_SIZE, getStyleItem() ?: JsonObject(), null, true,
            object : LobbyListAdapter.Listener {
                override fun onCategoryUpdated(category: String?, spec: GameCategory, info: ListProvider.ItemListInfo, currency: String) {}

                override fun onGamesUpdated(items: List<GameItem>) {}
            }, wizardRequest = request, screenFragment = this, showEmptyState = true)
    }

    companion object {
        private const val ARG_QUERY = "ARG_QUERY"

        @JvmStatic
        fun newInstance(query: WizardQuery?) = SearchWizardResultsFragment().apply {
            arguments = Bundle().apply { putString(ARG_QUERY, Gson().toJson(query)) }
        }
    }
}
