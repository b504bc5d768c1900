package com.elmedor.mpbba.impl.components;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.FragmentNavigator;
import com.elmedor.casinog.App;
import com.elmedor.casinog.fragments.BaseFragment;
import com.elmedor.mpsrv.Error;

/**
 * A screen that shows the WebView of its web container. The container is made once per screen;
 * it loads its page when the view is created, follows the screen's resume and pause, and is
 * recycled when the screen ends.
 */
public abstract class BaseWebScreen extends BaseFragment implements WebComponentVisualInterface {

    @Nullable
    private BaseWebViewContainer container;
    @Nullable
    private FrameLayout webViewHolder;

    @NonNull
    public abstract BaseWebViewContainer getWebViewContainer();

    @NonNull
    protected BaseWebViewContainer getContainer() {
        if (container == null) {
            container = getWebViewContainer();
        }
        return container;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        webViewHolder = new FrameLayout(inflater.getContext());
        getContainer().connectScreen(this);
        return webViewHolder;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getContainer().loadUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        getContainer().onResume();
    }

    @Override
    public void onPause() {
        getContainer().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        getContainer().disconnectWebView(this);
        webViewHolder = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        getContainer().recycleContainer();
        super.onDestroy();
    }

    @Nullable
    @Override
    public Fragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public Context getVisualInterfaceContext() {
        return getActivity() != null ? getActivity() : getContext();
    }

    @Override
    public void attach(@NonNull WebView webView) {
        if (webViewHolder != null) {
            webViewHolder.addView(webView);
        }
    }

    @Override
    public void onError(@NonNull Error error) {
        showLoadingViewVisible(false);
    }

    @Override
    public void onLogout() {
        // nothing by default
    }

    @Override
    public void onSetSize(@NonNull SetSizeData setSizeData) {
        // nothing by default
    }

    @Override
    public void onExpandRequest() {
        // nothing by default
    }

    @Override
    public void onStarsReadyCallback() {
        // nothing by default
    }

    @Override
    public void showLoadingViewVisible(boolean visible) {
        // nothing by default
    }

    @Override
    public void updateNavigationElements() {
        // nothing by default
    }

    @Override
    public void onWebViewTitleUpdated() {
        // nothing by default
    }

    /**
     * Posted, so that a screen may close itself while it is being created.
     */
    @Override
    public void close() {
        App.sHandler.post(() -> FragmentNavigator.close(this));
    }
}
