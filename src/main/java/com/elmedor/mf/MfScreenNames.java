package com.elmedor.mf;

import com.elmedor.Navigator2;
import com.elmedor.ScreenActionHandler;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of the engine's screens, by their sn.* names, and the ways a screen is presented.
 */
public class MfScreenNames {

    private static final String PREFIX = "sn.";

    private static final String[] NAMES = {
            "sn.aams", "sn.about", "sn.accept.eula", "sn.account", "sn.account-strong-auth",
            "sn.account.history.statement", "sn.accumulated-buyin-limit", "sn.activity.summary.report",
            "sn.all-games-filter-new", "sn.all-games-top", "sn.async-confirm-account-details",
            "sn.automaticwithdrawlimit", "sn.avatar-main-screen", "sn.avc-validation", "sn.balances",
            "sn.bank-id-validation", "sn.block-self-exclusion-login", "sn.branded.filter",
            "sn.branded.lobby", "sn.branded.lobby/search-mtt", "sn.branded.lobby/wizard-results",
            "sn.burger-menu", "sn.buyin", "sn.buyin-tourn", "sn.caon_unsupported_province", "sn.cashier",
            "sn.cashout", "sn.casino", "sn.casino.bonus.game", "sn.casino.game.card", "sn.casino.history",
            "sn.casino.home", "sn.casino.lobbybar", "sn.casino.session.reminder",
            "sn.casino.session.reminder.notification", "sn.casinoraces", "sn.casinoraces.leaderboard",
            "sn.casinoraces.lobby", "sn.casinorules", "sn.change.address", "sn.change.balance.privacy",
            "sn.change.casino.limits", "sn.change.coms.prefs", "sn.change.deposit.limits", "sn.change.email",
            "sn.change.exclusion", "sn.change.exclusion_se24h", "sn.change.language", "sn.change.mcp",
            "sn.change.pass", "sn.change.phone", "sn.change.poker.table.limits", "sn.change.sports.limits",
            "sn.change.starspin", "sn.change.timezone", "sn.change.tourney.buyin.limits", "sn.chest.opening",
            "sn.chest.opening.game", "sn.chests", "sn.close_account", "sn.confirm-limits",
            "sn.connected.accounts", "sn.contact.live-support", "sn.contact.support", "sn.cookiepolicy",
            "sn.cross-operator-inactive-status", "sn.cross.operator.deposit.limits", "sn.deposit",
            "sn.deposit-postlogin", "sn.enter.starscode", "sn.env-switch", "sn.eula-complaints",
            "sn.eula-info", "sn.exchange-rules", "sn.exchange.loss.limits", "sn.faq", "sn.feedback",
            "sn.fingerprint.activation", "sn.fingerprint.enrollment", "sn.floating-navigator-more-screen",
            "sn.forgot.pass", "sn.freemium", "sn.gai.dontsend", "sn.game", "sn.game-help",
            "sn.games-automation", "sn.games.control.center", "sn.games.search", "sn.hand-playing-history",
            "sn.help", "sn.help-center", "sn.homegames", "sn.homegames-web", "sn.ice", "sn.idp-adapter",
            "sn.instant.bonus", "sn.instant.mgtickets", "sn.instant.spins", "sn.join.club",
            "sn.leaderboards", "sn.lifetime-deposit-limits", "sn.live_person", "sn.live_person_auth",
            "sn.livedealer", "sn.lobby", "sn.lobby-bar-poker", "sn.login", "sn.login-history",
            "sn.login-security-settings", "sn.login.switch.user", "sn.manage-currencies", "sn.menu-help",
            "sn.menu-history", "sn.menu-login-security", "sn.menu-personal-details",
            "sn.menu-responsible-gaming", "sn.migrate-playstore", "sn.migrate-to-poker", "sn.migration",
            "sn.mpc-issued", "sn.mystars", "sn.native.signup", "sn.native.signup.countries",
            "sn.native.signup.provinces", "sn.native.wizard.signup.page1", "sn.native.wizard.signup.page2",
            "sn.native.wizard.signup.page3", "sn.net.deposit.limits", "sn.newgames", "sn.occupation",
            "sn.odds", "sn.one-time-pin", "sn.online-gaming-regulation", "sn.pending.funds",
            "sn.pin-disable", "sn.player-guide", "sn.playing.balance.limit", "sn.playing.history",
            "sn.poker", "sn.poker-commission", "sn.poker-game-info", "sn.poker-powerpath",
            "sn.poker-progressive", "sn.poker-rules", "sn.poker.lobbybar", "sn.privacy-banner",
            "sn.privacy-center", "sn.privacypolicy", "sn.product-page", "sn.promo.rewards",
            "sn.prompt-confirm-state", "sn.prompt-fsb-play-or-not", "sn.prompt-generic-web-migration",
            "sn.prompt-justify-geo-location", "sn.prompt-migrate-eu", "sn.prompt-migrate-ruso",
            "sn.prompt-migrate-source-app", "sn.prompt-migrate-state", "sn.prompt-migrate-success",
            "sn.prompt-multi-state", "sn.prompt-no-tickets", "sn.prompt-panic-acknowledgement",
            "sn.prompt-panic-info", "sn.prompt-quick-account-migration", "sn.prompt-races-terms",
            "sn.prompt-unsupported-state", "sn.r2d.citizenship", "sn.r2d.credentials", "sn.r2d.dateofbirth",
            "sn.r2d.depositlimits", "sn.r2d.email", "sn.r2d.sms", "sn.races-select-game",
            "sn.rate-app-store", "sn.release.bonus", "sn.reset.pass", "sn.responsible-gaming-message",
            "sn.responsiblegaming", "sn.restrict-daily-login-time", "sn.restrict-loss-limit",
            "sn.restrict-max-playing-time", "sn.restrict-number-of-logins", "sn.restrict-playing-time-limit",
            "sn.restrict-playing-timelimit-extended", "sn.restrict-spend", "sn.restrict-time-between-logins",
            "sn.restrict-volume-of-bets", "sn.restrict-withdrawal-cancellation", "sn.revalidation",
            "sn.revalidation.questions", "sn.revalidation.sms", "sn.rg-history-audit", "sn.rmf",
            "sn.rsa-security-token", "sn.rsatoken-action", "sn.security-account-balances",
            "sn.see-more-games", "sn.sendlogs", "sn.session-summary", "sn.session-summary-notification",
            "sn.set-gaming-limits", "sn.set-poker-playing-time-limit-settings", "sn.settings",
            "sn.settings-announcements", "sn.settings-app-information", "sn.settings-betting-buttons",
            "sn.settings-business-events", "sn.settings-general", "sn.settings-leaderboards",
            "sn.settings-poker", "sn.settings-privacy", "sn.settings-run-it-twice", "sn.settings-time-bank",
            "sn.seven-day-accu-buyin-limit", "sn.share-app", "sn.signup", "sn.slots", "sn.sms-validation",
            "sn.social-casino", "sn.spend-budget", "sn.spend-budget-notification", "sn.sports",
            "sn.sports-settings", "sn.sports.bonus.cash", "sn.sports.freebets", "sn.sportsrules",
            "sn.stars-crm-post-login", "sn.starsrewards.details", "sn.starsrewards.game",
            "sn.starsrewards.info", "sn.starsrewards.optin", "sn.tax-events", "sn.test-crash-reporting",
            "sn.the-deal", "sn.the-rail", "sn.tier-up-down", "sn.total-net-deposits", "sn.tourn-money",
            "sn.tourn-playing-history", "sn.tournament.add-on", "sn.tournament.blinds",
            "sn.tournament.detail", "sn.tournament.info", "sn.tournament.inplayhorizontal",
            "sn.tournament.inplayvertical", "sn.tournament.prizes", "sn.tournament.prizeshorizontal",
            "sn.tournament.rebuy", "sn.tournament.ticket.detail", "sn.tournament.tickets",
            "sn.transaction-history", "sn.twitch", "sn.unsupported-play-store-state", "sn.update",
            "sn.vegas", "sn.verify-account", "sn.verify-account-complete", "sn.verify-account-idscan",
            "sn.verify-email", "sn.vip", "sn.weak-password", "sn.web-info", "sn.web-reality-check",
            "sn.whatsnew", "sn.wizard", "sn.wizard-cash-games", "sn.wizard-sit-n-go",
            "sn.wizard-tournaments"
    };

    private static MfScreenNames instance;

    private final Map<String, Screen> screens = new HashMap<>();

    /**
     * How a screen is presented; the id is what screen actions carry under "mode".
     */
    public enum MfPresentationMode {
        PUSHED("pushed"), DIALOG("dialog"), WIDE_DIALOG("wide-dialog"), MODAL("modal"), OVERLAY("overlay"),
        ADAPT("adapt");

        public final String id;

        MfPresentationMode(String id) {
            this.id = id;
        }

        /**
         * An unknown or missing id gives PUSHED.
         */
        public static MfPresentationMode from(String id) {
            for (MfPresentationMode mode : values()) {
                if (mode.id.equals(id)) {
                    return mode;
                }
            }
            return PUSHED;
        }
    }

    private MfScreenNames() {
        for (String name : NAMES) {
            screens.put(name, new Screen(name, removePrefix(name), 0));
        }
    }

    public static MfScreenNames getInstance() {
        if (instance == null) {
            instance = new MfScreenNames();
        }
        return instance;
    }

    /**
     * The registered screen of that name, or null.
     */
    public Screen getScreenDesc(String name) {
        return name != null ? screens.get(name) : null;
    }

    public static boolean isScreenName(String name) {
        return getInstance().getScreenDesc(name) != null;
    }

    /**
     * The title of the screen of that name; empty for an unknown name.
     */
    public static String getScreenTitle(String name) {
        Screen screen = getInstance().getScreenDesc(name);
        return screen != null ? screen.getLabel() : "";
    }

    /**
     * Opens the screen of that name in the mode and style; one that overlays the action bar is
     * presented over the current screen.
     */
    public static void requestScreen(String name, MfPresentationMode mode, String style, boolean overlaysActionBar) {
        requestScreen(name, overlaysActionBar ? MfPresentationMode.OVERLAY : mode, style);
    }

    public static void requestScreen(String name, MfPresentationMode mode, String style) {
        JsonObject action = ScreenActionHandler.createAction(name, mode);
        ScreenActionHandler.setStyle(action, style);
        Navigator2.getInstance().open(null, action);
    }

    public static String removePrefix(String name) {
        return name.startsWith(PREFIX) ? name.substring(PREFIX.length()) : name;
    }

    /**
     * The name as a screen name: with the sn. prefix.
     */
    public static String validateScreenName(String name) {
        return name.startsWith(PREFIX) ? name : PREFIX + name;
    }
}
