/*
 * Builds a races header row. Construction styles the view from the "races_header" remote config
 * and decides once whether the lobby button shows. Each bindData call reruns a layout pass that
 * picks the logo, the label text and the label's anchoring rules. That pass reads the button
 * visibility set during construction, so the init block must run before the first bind. Only the
 * button navigates, to the races lobby; tapping the label reloads races data instead.
 */
package com.elmedor.casinog.views.viewholders

import android.view.View
import android.widget.RelativeLayout
import com.google.gson.JsonObject
import com.elmedor.BaseViewHolder
import com.elmedor.DeviceScreenInfo
import com.elmedor.DrawableResolver
import com.elmedor.FragmentNavigator
import com.elmedor.LocalizedStrings
import com.elmedor.Navigator2
import com.elmedor.ScreenActionHandler
import com.elmedor.ViewBindings
import com.elmedor.ViewIds
import com.elmedor.casinog.views.StyleApplier
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyService
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.RemoteConfigService
import com.elmedor.mf.casinoraces.MfCasinoRacesProvider

class RacesHeaderViewHolder(view: View, isLobbyWidget: Boolean) : BaseViewHolder(view) {


    /**
     * Declared above the init block because property initializers and init blocks run in source
     * order, and init already uses binding.
     */
    private val binding = ViewBindings.bind(view)

    init {
        StyleApplier.apply(view, MfJson.asObject(RemoteConfigService.getInstance().getConfig("races_header")))
        val lobbyService = MfLobbyService.getInstance()
        val hasRacesItem = (lobbyService.hasCasinoRacesItem() || lobbyService.hasCasinoRacesMenuItem())
        // Visible only for a lobby widget when the lobby has neither a races item nor a races menu
        // item. For example, a lobby widget with no races entries shows the button, while any
        // races entry hides it. This is decided once here and not rechecked on refresh.
        binding.button.visibility = if (isLobbyWidget && !hasRacesItem) View.VISIBLE else View.GONE
        binding.button.setOnClickListener {
            val action = ScreenActionHandler.createScreenAction("sn.casinoraces.lobby");
            Navigator2.getInstance().navigate(FragmentNavigator.getCurrentFragment(), action);
        }
    }

    /**
     * A getter with no backing field, so a dark mode change is picked up on the next refresh.
     */
    private val darkSuffix: String
        get() = if (DeviceScreenInfo.isDarkMode()) "_dark" else ""

    private fun updateLayout() {
        val params = binding.label.layoutParams as RelativeLayout.LayoutParams
        // With Vegas branding in dark mode this yields "&ic_vegas_races_logo_dark"; otherwise the
        // casino logo name is used, with or without the suffix.
        val resource = if (MfRAMService.getInstance().withVegasBrandingActive())
            "&ic_vegas_races_logo" + darkSuffix
        else
            "&ic_casino_races_logo" + darkSuffix
        binding.logo.setImageResource(DrawableResolver.resolve(resource))
        if (DeviceScreenInfo.isTablet()) {
            if (binding.button.visibility == View.VISIBLE)
                params.addRule(RelativeLayout.START_OF, ViewIds.raceButton)
            else
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
            binding.label.text = LocalizedStrings.get("TXTMOB_TXC")
            // The same params object is reused on every refresh and rules stay on it, so the
            // END_OF rule is removed again when the label is 7 characters or fewer.
            if (binding.label.text.length > 7)
                params.addRule(RelativeLayout.END_OF, ViewIds.racesLabel)
            else
                params.removeRule(RelativeLayout.END_OF)
        } else {
            // On phones the label always sits to the right of racesLabel and shows the terms text.
            params.addRule(RelativeLayout.RIGHT_OF, ViewIds.racesLabel)
            binding.label.text = LocalizedStrings.get("TXTCLI_Terms_X_Conditions")
        }

        // Reassigning the params makes the view apply the rule changes made above.
        binding.label.layoutParams = params
        binding.label.setOnClickListener({ this.openRaces(it) })
    }

    private fun openRaces(it: View) {
        MfCasinoRacesProvider.reloadRaces()
    }

    /**
     * The json and position are ignored; binding only reruns the layout pass.
     */
    override fun bindData(json: JsonObject, position: Int) = refresh()

    fun refresh() {
        updateLayout()
    }
}
