/*
 * Sets up the cashier's web page through the inherited initImpl, where each init picks a
 * WebCashierMode and, for some, a page name or URL. The Ex forms then write a nav-bar flag and a
 * width style into the same arguments bundle that initImpl fills. getStyleName reads these back
 * when the dialog is styled, so those two keys tie the init and styling halves together.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;

import com.elmedor.mpbba.api.components.WebComponentsEnums.WebCashierMode;
import com.elmedor.mpbba.impl.components.WebCashier2FragmentImpl;

/**
 * The web cashier (home, deposit, cashout, balances, history, currencies, bank id), each init
 * opening its page. The Ex forms also choose the dialog style: the given width style, else the
 * big dialog with or without its navigation bar.
 */
public class MfWebCashier2Fragment extends WebCashier2FragmentImpl {

    /**
     * Bundle keys written by initEx and read back by getStyleName; both sides must use the same
     * strings.
     */
    private static final String WITH_NAV_BAR = "WEB_CASHIER_WITH_NAV_BAR";
    private static final String WIDTH_STYLE = "WEB_CASHIER_WIDTH_STYLE";
    private static final String BANK_ID_VALIDATION = "bank-id-validation";

    public MfWebCashier2Fragment initHistory() {
        initImpl(WebCashierMode.HISTORY);
        return this;
    }

    public MfWebCashier2Fragment initManageCurrencies() {
        initImpl(WebCashierMode.MANAGE_CURRENCIES);
        return this;
    }

    public MfWebCashier2Fragment initBankIdValidation() {
        initImpl(WebCashierMode.HOME, BANK_ID_VALIDATION);
        return this;
    }

    public MfWebCashier2Fragment initHome(String resolverTag) {
        return this;
    }

    public MfWebCashier2Fragment initHomeEx(boolean withNavBar, String widthStyle) {
        return initEx(WebCashierMode.HOME, null, withNavBar, widthStyle);
    }

    public MfWebCashier2Fragment initUrlEx(String url, boolean withNavBar, String widthStyle) {
        return initEx(WebCashierMode.HOME, url, withNavBar, widthStyle);
    }

    public MfWebCashier2Fragment initBalancesEx(boolean withNavBar, String widthStyle) {
        return initEx(WebCashierMode.BALANCES, null, withNavBar, widthStyle);
    }

    public MfWebCashier2Fragment initCashoutEx(boolean withNavBar, String widthStyle) {
        return initEx(WebCashierMode.CASHOUT, null, withNavBar, widthStyle);
    }

    public MfWebCashier2Fragment initDepositEx(boolean withNavBar, String widthStyle) {
        return initEx(WebCashierMode.DEPOSIT, null, withNavBar, widthStyle);
    }

    /**
     * initImpl runs first because the bundle read back just after must already hold the cashier's
     * arguments. The two style values are then added to that same bundle, and the fragment is
     * returned for chaining.
     */
    private MfWebCashier2Fragment initEx(WebCashierMode mode, String url, boolean withNavBar, String widthStyle) {
        initImpl(mode, null, url);
        Bundle args = getArguments();
        args.putBoolean(WITH_NAV_BAR, withNavBar);
        args.putString(WIDTH_STYLE, widthStyle);
        return this;
    }

    @Override
    public String getStyleName() {
        // A width style wins over the nav-bar flag. With "narrow" and true it returns "narrow";
        // with null and true it returns the big dialog style. With null and false, or with no
        // arguments at all, it returns the inherited style.
        Bundle args = getArguments();
        String widthStyle = args != null ? args.getString(WIDTH_STYLE) : null;
        if (widthStyle != null) {
            return widthStyle;
        }
        return args != null && args.getBoolean(WITH_NAV_BAR) ? "@platform-screen-big-dialog" : super.getStyleName();
    }
}
