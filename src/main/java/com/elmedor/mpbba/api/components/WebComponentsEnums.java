package com.elmedor.mpbba.api.components;

/**
 * The modes of the web screens: which page of the account (RAM), cashier and bonuses screens is
 * shown.
 */
public final class WebComponentsEnums {

    private WebComponentsEnums() {
    }

    public enum WebRamMode {
        GENERIC_SW, OCCUPATION, ACTIVITY_SUMMARY_REPORT, EXCHANGE_LOSS_LIMITS, PERSONAL_DETAILS, PASSWORD_SETTINGS,
        CASINO_SESSION_REMINDER_SETTINGS_ACCOUNT, RESTRICT_CASINO_SESSION_REMINDER_SETTINGS, AVC_REMINDER_ON_LOGIN,
        AVC_REMINDER_ON_LOGOUT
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
