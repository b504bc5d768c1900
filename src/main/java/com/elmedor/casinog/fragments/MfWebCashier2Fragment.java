package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * The web cashier (home, deposit, cashout, balances, history, currencies, bank id). Which page it
 * opens comes with the web containers; until then its init only hands the fragment back.
 */
public class MfWebCashier2Fragment extends Fragment {

    public MfWebCashier2Fragment initHistory() {
        return this;
    }

    public MfWebCashier2Fragment initManageCurrencies() {
        return this;
    }

    public MfWebCashier2Fragment initBankIdValidation() {
        return this;
    }

    public MfWebCashier2Fragment initHomeEx(boolean withNavBar, String widthStyle) {
        return this;
    }

    public MfWebCashier2Fragment initUrlEx(String url, boolean withNavBar, String widthStyle) {
        return this;
    }

    public MfWebCashier2Fragment initBalancesEx(boolean withNavBar, String widthStyle) {
        return this;
    }

    public MfWebCashier2Fragment initCashoutEx(boolean withNavBar, String widthStyle) {
        return this;
    }

    public MfWebCashier2Fragment initDepositEx(boolean withNavBar, String widthStyle) {
        return this;
    }
}
