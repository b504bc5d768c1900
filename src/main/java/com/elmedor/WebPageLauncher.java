package com.elmedor;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.elmedor.casinog.App;

/**
 * Opens a web page outside the app; an empty address opens nothing.
 */
public final class WebPageLauncher {

    private WebPageLauncher() {
    }

    public static void open(Fragment from, String url) {
        if (!TextUtils.isEmpty(url)) {
            App.getInstance().openExternalUrl(url);
        }
    }
}
