package com.elmedor.mpbba.impl.views;

import android.content.Context;

/**
 * A web page holder of the stars-web pages, which report whether they show a deposit bonus.
 */
public class StarsWebViewHolderView extends BaseWebViewHolderView {
    private Boolean depositBonusVisibility;

    public StarsWebViewHolderView(Context context) {
        super(context);
    }

    /**
     * Whether the page shows its deposit bonus; null until the page has said.
     */
    public Boolean getDepositBonusVisibility() {
        return depositBonusVisibility;
    }

    public void setDepositBonusVisibility(Boolean visible) {
        depositBonusVisibility = visible;
    }
}
