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
     * Each cashier page with the screen id its tab is selected by.
     */
    public enum WebCashierMode {
        HOME("PYRScreenId_Cashier"), DEPOSIT("PYRScreenId_CashierDeposit"), CASHOUT("PYRScreenId_CashierCashout"),
        BALANCES("PYRScreenId_CashierBalances"), HISTORY("PYRScreenId_CashierHistory"),
        MANAGE_CURRENCIES("PYRScreenId_CashierManageCurrencies");

        private final String screenName;

        WebCashierMode(String screenName) {
            this.screenName = screenName;
        }

        public String getScreenName() {
            return screenName;
        }
    }

    public enum WebBonusesMode {
        SPORTS_BONUS_CASH, SPORTS_FREE_BETS, RELEASE_BONUSES, INSTANT_BONUSES, FREE_SPINS_BONUSES, MINI_GAMES_TICKETS
    }
}
