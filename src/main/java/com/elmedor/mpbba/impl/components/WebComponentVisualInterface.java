package com.elmedor.mpbba.impl.components;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.mpsrv.Error;

/**
 * The screen a web container shows its WebView in, and what the container tells it.
 */
public interface WebComponentVisualInterface {

    @Nullable
    Fragment getFragment();

    @Nullable
    Context getVisualInterfaceContext();

    void attach(@NonNull WebView webView);

    void onError(@NonNull Error error);

    void onLogout();

    void onSetSize(@NonNull SetSizeData setSizeData);

    void onExpandRequest();

    void onStarsReadyCallback();

    void showLoadingViewVisible(boolean visible);

    void updateNavigationElements();

    void close();

    void onWebViewTitleUpdated();

    /**
     * The size a page asks for, in the order it sends the values; 0 for a value it leaves out.
     */
    class SetSizeData {
        public float minWidth;
        public float minHeight;
        public float maxWidth;
        public float maxHeight;
        public float requestedWidth;
        public float requestedHeight;
    }
}
