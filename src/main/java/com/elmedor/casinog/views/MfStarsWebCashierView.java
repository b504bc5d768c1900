package com.elmedor.casinog.views;

import android.content.Context;

import com.elmedor.mpbba.impl.views.StarsWebViewHolderView;

/**
 * The stars-web cashier page as a view, for the R2D steps that show the cashier.
 */
public class MfStarsWebCashierView extends StarsWebViewHolderView {
    public MfStarsWebCashierView(Context context) {
        super(context);
    }
}
