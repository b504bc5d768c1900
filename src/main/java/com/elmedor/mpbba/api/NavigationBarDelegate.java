package com.elmedor.mpbba.api;

import android.view.View;

import java.util.List;

/**
 * What a screen shows in its navigation bar.
 */
public interface NavigationBarDelegate {

    String getTitleText();

    /**
     * The buttons on the bar's right; null for none.
     */
    default List<View> getRightButtons() {
        return null;
    }
}
