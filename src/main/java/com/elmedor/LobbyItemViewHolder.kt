/*
 * Binds a LobbyItem to a lobby row view and turns taps on it into screen navigation. bind sets a
 * TextView title and, when the item's action asks for it, shows a live real-money or play-money
 * balance through a cashier delegate that unbind and onRecycle destroy. bind also tags the content
 * view with the item's variant, wires its click to handleVariant, and applies the icon as the row
 * background. handleVariant dispatches on the variant string to screen requests, deep links,
 * drawer toggles or SelfExclusionManager calls, choosing presentation modes from feature flags and
 * device size. The companion holds state shared by every holder: one ScreenLauncher and a drawer
 * debounce flag.
 */
package com.elmedor

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.elmedor.casinog.App
import com.elmedor.casinog.fragments.CasinoCategoryFragment
import com.elmedor.casinog.fragments.MfLobbyMainDynamicBarFragment
import com.elmedor.casinog.fragments.MfLobbyMainFragment
import com.elmedor.casinog.fragments.lobby.CasinoLobbyFragment
import com.elmedor.casinog.fragments.lobby.PokerLobbyBarFragment
import com.elmedor.casinog.models.Icon
import com.elmedor.casinog.models.LobbyItem
import com.elmedor.casinog.utils.StringUtils
import com.elmedor.casinog.views.ResponsibleGamingMessageView
import com.elmedor.mf.BannerPolicy
import com.elmedor.mf.FeatureFlag
import com.elmedor.mf.MfCashier
import com.elmedor.mf.MfCashierServiceDelegate
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfRAMService
import com.elmedor.mf.MfScreenNames
import com.elmedor.mf.MfUniClientService
import com.elmedor.mf.MfCurrency
import com.elmedor.mf.MfFormatter
import com.elmedor.mf.appstate.MfAppStateContext
import com.elmedor.mf.deeplinks.MfDeepLinking
import com.elmedor.mpbba.api.FragmentDelegate
import com.elmedor.mpbba.api.utils.UrlUtils
import com.elmedor.mpsrv.BalanceInfo
import com.elmedor.mpsrv.BalanceInfoEx

open class LobbyItemViewHolder(view: View, name: String?, fragment: Fragment, miniFragment: Boolean = false) : LobbyViewHolder(view, name, fragment, miniFragment) {
    /**
     * Target of the variant tag and click listener; subclasses can override it to use a child
     * view, while search visibility and the icon background still go on itemView.
     */
    protected open val contentView: View?
        get() = itemView

    /**
     * Cashier delegate created by subscribeBalance; it is held so releaseBalanceListener can
     * destroy it when the holder is unbound or recycled.
     */
    private var balanceListener: MfCashierServiceDelegate? = null
    private fun releaseBalanceListener() {
        if (balanceListener != null) {
            balanceListener!!.destroy()
        }
        balanceListener = null
    }

    override fun bind(lobbyItem: LobbyItem) {
        val itemView = this.itemView
        // Only a TextView row shows a title and balance, and an item with an empty title gets
        // neither; other view types go straight to variant and icon handling.
        if (itemView is TextView) {
            val textView = itemView as TextView
            if (textView != null) {
                val lobbyTitle: String? = lobbyItem.title
                if (StringUtils.isNotEmpty(lobbyTitle)) {
                    textView.setText(lobbyTitle)
                    val subscribeTo: String? = MfJson.getString(lobbyItem.action, "subscribeTo")
                    val separator: Boolean = MfJson.getBoolean(lobbyItem.action, "separator", false)
                    val total: Boolean = MfJson.getBoolean(lobbyItem.action, "total", false)
                    // "cashier.rm" shows real money and ignores the separator flag, "cashier.pm"
                    // shows play money with it, and any other value leaves just the title.
                    if (subscribeTo == "cashier.rm") {
                        subscribeBalance(textView, true, false, total)
                    } else if (subscribeTo == "cashier.pm") {
                        subscribeBalance(textView, false, separator, total)
                    }
                }
            }
        }
        val variant: String? = lobbyItem.variant
        if (variant != null && variant.length != 0) {
            val tag: View? = contentView
            if (tag != null) {
                // The tag is set through MainThreadRunner.post rather than directly, while the
                // click listener below is attached immediately.
                MainThreadRunner.post {
                    tag.setTag(variant)
                }
                tag.setOnClickListener {
                    handleVariant(lobbyItem)
                }
            }
            if ("search".equals(variant, ignoreCase = true)) {
                // The search entry shows when casino or poker banners are enabled or the hosting
                // fragment is a casino lobby or category; otherwise GONE removes it from layout.
                val flag = (BannerPolicy.isEnabled("casino") || BannerPolicy.isEnabled("poker") || getFragment() is CasinoLobbyFragment || getFragment() is CasinoCategoryFragment)
                itemView.visibility = if (flag) View.VISIBLE else View.GONE
            }
        }
        val icon: Icon? = lobbyItem.icon
        if (icon != null) {
            val uri: String? = icon.uri
            if (uri != null) {
                val uri1: String = uri
                // The icon URI is mapped to a drawable resource id and set as the background of
                // itemView, not contentView.
                val drawable: Drawable? = DrawableLoader.getDrawable(itemView.context, DrawableResolver.resolveDrawableId(uri1))
                itemView.background = drawable
            }
        }
    }

    private fun handleVariant(lobbyItem: LobbyItem) {
        // Tracking runs for every tap before dispatch, even for variants that match no branch
        // below and so do nothing else.
        AnalyticsTracker.trackLobbyItem(lobbyItem.variant)
        val variant: String? = lobbyItem.variant
        if (variant != null) {
            when (variant) {
                "mystars" -> {
                    launcher.request("sn.mystars", MfScreenNames.MfPresentationMode.PUSHED)
                }
                "account" -> {
                    // Example: with poker banners on, a tablet opens the account screen as a
                    // DIALOG and a phone as MODAL; with them off it is PUSHED.
                    val mode: MfScreenNames.MfPresentationMode = if (BannerPolicy.isEnabled("poker")) {
                        if (DeviceScreenInfo.isTablet()) MfScreenNames.MfPresentationMode.DIALOG else MfScreenNames.MfPresentationMode.MODAL
                    } else {
                        MfScreenNames.MfPresentationMode.PUSHED
                    }
                    launcher.launch("sn.account", mode)
                }
                "cashier" -> {
                    Navigator2.getInstance().handleAction(getFragment(), ScreenActionHandler.createScreenAction("sn.cashier"))
                }
                "sports" -> {
                    launcher.request("sn.sports", MfScreenNames.MfPresentationMode.PUSHED)
                }
                "casino" -> {
                    // A restricted casino makes this tap do nothing; otherwise the LOBBY_BAR flag
                    // picks the lobby-bar screen over the plain one.
                    if (!AppSettings.getInstance().isCasinoRestricted()) {
                        if (FeatureFlag.LOBBY_BAR.on()) {
                            launcher.request("sn.casino.lobbybar", MfScreenNames.MfPresentationMode.PUSHED)
                        } else {
                            launcher.request("sn.casino", MfScreenNames.MfPresentationMode.PUSHED)
                        }
                    }
                }
                "ice" -> {
                    // With promotions on, the challenges page opens as a deep link built from a
                    // relative path; otherwise the screen opens as DIALOG on tablets and MODAL
                    // elsewhere.
                    if (FeatureFlag.PROMOTION_AND_REWARDS.on()) {
                        val url: String = MfDeepLinking.buildUrl("prhub/ice/challenges")
                        MfDeepLinking.open(UrlUtils.safeParseUri("WidgetNavbarViewHolder.onActionBarButtonClicked()", url), getFragment())
                    } else {
                        val mode: MfScreenNames.MfPresentationMode = if (DeviceScreenInfo.isTablet()) MfScreenNames.MfPresentationMode.DIALOG else MfScreenNames.MfPresentationMode.MODAL
                        launcher.launch("sn.ice", mode)
                    }
                }
                "search" -> {
                    // Dynamic-bar search goes through scheduleWizard, which hands showWizard(16)
                    // to LoginFlow.runAfterLogin.
                    if (DeviceInfo.isDynamicBarSearch()) {
                        scheduleWizard(16)
                        return
                    }
                    // Otherwise the wizard path is taken only on the main lobby with search
                    // enabled, using its current item id; anywhere else the games search screen
                    // opens directly.
                    if (FragmentNavigator.getTopFragment() is MfLobbyMainFragment && BannerPolicy.isSearchEnabled()) {
                        showWizard(MfLobbyMainFragment.getCurrentItemId())
                    } else {
                        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.games.search"))
                    }
                }
                "tourn-tickets" -> {
                    launcher.request("sn.tournament.tickets", MfScreenNames.MfPresentationMode.PUSHED)
                }
                "strict" -> {
                    SelfExclusionManager.startStrict()
                }
                "responsible_gaming" -> {
                    val action: JsonObject? = lobbyItem.action
                    // "d" is the destination: a screen name becomes a new screen action (PUSHED on
                    // phones, DIALOG otherwise) carrying the login flag and target, and any other
                    // value converts the whole action; a missing "d" does nothing.
                    val login: Boolean = MfJson.getBoolean(action, "login", false)
                    val d: String? = MfJson.getString(action, "d")
                    if (d != null) {
                        if (MfScreenNames.isScreenName(d)) {
                            val lobbyItemActionAction: JsonObject = ScreenActionHandler.createScreenActionWithMode(d, if (DeviceScreenInfo.isPhone()) MfScreenNames.MfPresentationMode.PUSHED else MfScreenNames.MfPresentationMode.DIALOG)
                            val target: String? = MfJson.getString(action, "target")
                            ScreenActionHandler.setLogin(lobbyItemActionAction, login)
                            ScreenActionHandler.setTarget(lobbyItemActionAction, target)
                            Navigator2.getInstance().handleAction(getFragment(), lobbyItemActionAction)
                        } else if (action != null) {
                            val lobbyItemActionAction: JsonObject = ActionConverter.convert(action)
                            Navigator2.getInstance().handleAction(getFragment(), lobbyItemActionAction)
                        }
                    }
                }
                "games_control_center" -> {
                    Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.games.control.center"))
                }
                "leaderboards" -> {
                    if (FeatureFlag.PROMOTION_AND_REWARDS.on()) {
                        MfDeepLinking.open(UrlUtils.safeParseUri("WidgetNavbarViewHolder.onActionBarButtonClicked()", MfDeepLinking.buildUrl("prhub/ice/leaderboards")), getFragment())
                    } else {
                        val mode: MfScreenNames.MfPresentationMode = if (DeviceScreenInfo.isTablet()) MfScreenNames.MfPresentationMode.DIALOG else MfScreenNames.MfPresentationMode.MODAL
                        launcher.launch("sn.leaderboards", mode)
                    }
                }
                "signup" -> {
                    if (FeatureFlag.UNI_CLIENT.on()) {
                        MfUniClientService.reset(false)
                    }
                    MfAppStateContext.getInstance().startNativeSignup()
                }
                "login" -> {
                    LoginFlow.showLogin(null, null, true)
                }
                "rightBurger" -> {
                    // drawerPending lives in the companion, so taps from every holder within the
                    // 125 ms window collapse into one drawer toggle, applied to whatever fragment
                    // is on top when the delay ends.
                    if (!drawerPending) {
                        drawerPending = true
                        App.sHandler.postDelayed({
                            drawerPending = false
                            val fragment: Fragment? = FragmentNavigator.getTopFragment()
                            if (fragment != null) {
                                FragmentNavigator.closeDrawer(fragment, null)
                                FragmentNavigator.openDrawer(fragment, FragmentDelegate.DrawerType.RIGHT, null)
                            }
                        }, 125)
                    }
                }
                "rail" -> {
                    launcher.launch("sn.the-rail", MfScreenNames.MfPresentationMode.MODAL)
                }
                "floating_generic_action" -> {
                    val lobbyAction: JsonObject? = lobbyItem.action
                    // The item's own action JSON is dispatched unchanged; a null action is
                    // ignored.
                    if (lobbyAction != null) {
                        Navigator2.getInstance().handleAction(getFragment(), lobbyAction)
                    }
                }
                "floating_more_action" -> {
                    Navigator2.getInstance().handleAction(getFragment(), ScreenActionHandler.createScreenAction("sn.floating-navigator-more-screen"))
                }
                "legal_18" -> {
                    ResponsibleGamingMessageView.Presenter.show()
                }
                "panic" -> {
                    SelfExclusionManager.startPanic()
                }
                "casinoraces" -> {
                    launcher.request("sn.casinoraces.lobby", MfScreenNames.MfPresentationMode.PUSHED)
                }
                "freemium" -> {
                    Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.freemium"))
                }
            }
        }
    }

    private fun subscribeBalance(textView: TextView, realMoney: Boolean, separator: Boolean, total: Boolean) {
        // The text is written once now, then rewritten on each balance or extended-balance event
        // through the delegate's callbacks, which capture this TextView and these flags.
        updateBalanceText(realMoney, total, textView, separator)
        balanceListener = object : MfCashierServiceDelegate() {
            override fun onEventBalanceUpdated(balanceInfo: BalanceInfo?) {
                refreshBalance(realMoney, total, textView, separator)
            }

            override fun onEventBalanceExUpdated(balanceInfoEx: BalanceInfoEx?) {
                refreshBalance(realMoney, total, textView, separator)
            }
        }
    }

    override fun unbind() {
        // Both unbind and onRecycle release the delegate, so a recycled row stops taking updates
        // for its old TextView.
        super.unbind()
        releaseBalanceListener()
    }

    override fun onRecycle() {
        super.onRecycle()
        releaseBalanceListener()
    }

    class ScreenLauncher internal constructor() {
        fun request(screenName: String, presentationMode: MfScreenNames.MfPresentationMode) {
            launch(screenName, presentationMode)
        }

        fun launch(screenName: String, mode: MfScreenNames.MfPresentationMode) {
            MfScreenNames.requestScreen(screenName, mode, "@platform-screen-big-dialog")
        }
    }

    // Items 5, 13 and 14 open the games search, 12 the wizard, 16 the lobby bar's wizard.
    private fun showWizard(itemId: Int) {
        // Ids 5, 12, 13 and 14 return after their action, 16 falls through to the lobby-bar
        // lookup, and any other id does nothing.
        if (itemId == 5) {
            Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.games.search"))
            return
        }
        when (itemId) {
            13, 14 -> {
                Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.games.search"))
                return
            }
            12 -> {
                Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.wizard"))
                return
            }
            16 -> {}
            else -> return
        }
        var fragment: String? = null
        // The dynamic bar reads the wizard name from MfLobbyMainDynamicBarFragment, otherwise it
        // comes from PokerLobbyBarFragment; if the fragment is neither type or yields null,
        // "sn.wizard" is used.
        fragment = if (DeviceInfo.isDynamicBarEnabled()) {
            val dynamicBarFragment: MfLobbyMainDynamicBarFragment? = getFragment() as? MfLobbyMainDynamicBarFragment
            dynamicBarFragment?.wizardScreenName
        } else {
            val pokerLobbyBarFragment: PokerLobbyBarFragment? = getFragment() as? PokerLobbyBarFragment
            pokerLobbyBarFragment?.lobbyBarWizardName
        }
        val screenName: String? = fragment
        Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction(if (screenName != null) screenName else "sn.wizard"))
    }

    private fun scheduleWizard(itemId: Int) {
        LoginFlow.runAfterLogin({
            showWizard(itemId)
        })
    }

    companion object {
        /**
         * Shared by all holders: drawerPending debounces right-drawer taps, and launcher is the
         * single ScreenLauncher.
         */
        private var drawerPending = false
        private val launcher: ScreenLauncher = ScreenLauncher()
        private fun updateBalanceText(realMoney: Boolean, total: Boolean, textView: TextView, separator: Boolean) {
            // When logged out the text is left as it was.
            if (!MfRAMService.getInstance().isLoggedIn()) {
                return
            }
            val balanceEx: BalanceInfoEx = MfCashier.getBalanceEx()
            var amount: Long = 0
            // total selects the full balance field, otherwise the allocated one; e.g.
            // realMoney=true, total=false reads realMoneyAllocated and formats it in the account's
            // default currency.
            amount = if (realMoney) {
                (if (total) balanceEx.realMoneyBalance else balanceEx.realMoneyAllocated).toLong()
            } else {
                (if (total) balanceEx.playMoneyBalance else balanceEx.playMoneyAllocated).toLong()
            }
            val lobbyItemListenerMoneyType: MfCurrency = if (realMoney) MfCurrency.fromCode(balanceEx.defaultCurrency) else MfCurrency.PLAY
            // Play money at zero clears the text, and nonzero play money with separator set
            // returns without writing, keeping the previous text; real money always reaches the
            // formatter.
            if (!realMoney && amount == 0L) {
                textView.text = null
                return
            }
            if (!realMoney && separator) {
                return
            }
            // The third argument is 1 for real money and 0 for play money; the last is fixed at 2.
            textView.text = MfFormatter.formatAmount(amount, lobbyItemListenerMoneyType, if (realMoney) 1 else 0, 2)
        }

        /**
         * Called from the delegate callbacks; it reruns updateBalanceText with the same arguments.
         */
        fun refreshBalance(realMoney: Boolean, total: Boolean, textView: TextView, separator: Boolean) {
            updateBalanceText(realMoney, total, textView, separator)
        }
    }
}
