package com.elmedor.mpbba.api.components;

/**
 * The modes of the web screens: which page of the account (RAM), cashier and bonuses screens is
 * shown.
 */
public final class WebComponentsEnums {

    private WebComponentsEnums() {
    }

    /**
     * Each account page with the screen (sn. name without its prefix) that shows it and the
     * translation key of its title; the generic page has neither.
     */
    public enum WebRamMode {
        GENERIC_SW(null, null), OCCUPATION("occupation", "TXTCLI_Occupation"),
        ACTIVITY_SUMMARY_REPORT("activity.summary.report", "TXTCLI_Activity_Summary_Report"),
        EXCHANGE_LOSS_LIMITS("exchange.loss.limits", "TXTCLI_Exchange_Loss_Limits"),
        PERSONAL_DETAILS("menu-personal-details", "TXTCLI_Personal_Details"),
        PASSWORD_SETTINGS("change.pass", "TXTCLI_Change_Password"),
        CASINO_SESSION_REMINDER_SETTINGS_ACCOUNT("casino.session.reminder", "TXTCLI_Casino_Session_Reminder"),
        RESTRICT_CASINO_SESSION_REMINDER_SETTINGS("casino.session.reminder.notification", "TXTCLI_Casino_Session_Reminder"),
        AVC_REMINDER_ON_LOGIN("avc-validation", "TXTCLI_AVC_code_validation"),
        AVC_REMINDER_ON_LOGOUT("avc-validation", "TXTCLI_AVC_code_validation");

        private final String screenName;
        private final String titleTranslationTag;

        WebRamMode(String screenName, String titleTranslationTag) {
            this.screenName = screenName;
            this.titleTranslationTag = titleTranslationTag;
        }

        public String getScreenName() {
            return screenName;
        }

        public String getTitleTranslationTag() {
            return titleTranslationTag;
        }
    }

    /**
     * Each cashier page with the screen id its tab is selected by, and the page's token in the
     * cashier's URLs and payloads.
     */
    public enum WebCashierMode {
        HOME("PYRScreenId_Cashier", "home"), DEPOSIT("PYRScreenId_CashierDeposit", "deposit"),
        CASHOUT("PYRScreenId_CashierCashout", "cashout"), BALANCES("PYRScreenId_CashierBalances", "balances"),
        HISTORY("PYRScreenId_CashierHistory", "history"),
        MANAGE_CURRENCIES("PYRScreenId_CashierManageCurrencies", "currencies");

        /**
         * The web tag of the starsWEB cashier; the page comes with the payload.
         */
        private static final String SW_RESOLVER_TAG = "cashier";

        private final String screenName;
        private final String token;

        WebCashierMode(String screenName, String token) {
            this.screenName = screenName;
            this.token = token;
        }

        public String getScreenName() {
            return screenName;
        }

        public String getToken() {
            return token;
        }

        public String getSwResolverTag() {
            return SW_RESOLVER_TAG;
        }

        /**
         * The page of the Swiss cashier.
         */
        public String getSwissURLType() {
            return token;
        }
    }

    public enum WebBonusesMode {
        SPORTS_BONUS_CASH, SPORTS_FREE_BETS, RELEASE_BONUSES, INSTANT_BONUSES, FREE_SPINS_BONUSES, MINI_GAMES_TICKETS
    }
}
