/*
 * Builds a ContainerFragment whose arguments hold the game URL and adds it over the activity's
 * content view with a back-stack entry, so popping the back stack removes it. The fragment counts
 * a casino game open in OpenGameCounter from onCreate to onDestroy. Its whole view is a
 * JavaScript-enabled WebView loading that URL.
 */
package com.elmedor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elmedor.mf.MfGameLaunchArguments;

/**
 * Opens the casino's H5 game container: a full-screen web view over the host activity the engine
 * is bound to, which back closes.
 */
public final class GameContainerLauncher {

    private static final String URL_KEY = "url";

    private GameContainerLauncher() {
    }

    public static void open(String url, MfGameLaunchArguments launchArgs) {
        // Without a bound host activity there is nowhere to add the fragment, so the open is
        // dropped with no error.
        FragmentActivity activity = Navigator2.getInstance().getConsumerActivity();
        if (activity == null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString(URL_KEY, url);
        ContainerFragment fragment = new ContainerFragment();
        fragment.setArguments(arguments);
        // The same tag and back-stack name are used. commitAllowingStateLoss does not throw if the
        // activity has already saved its state, but then the transaction can be lost when the
        // activity is restored.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "mc_casino_container")
                .addToBackStack("mc_casino_container")
                .commitAllowingStateLoss();
    }

    public static class ContainerFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            OpenGameCounter.INSTANCE.opened(OpenGameCounter.CASINO);
        }

        @Override
        public void onDestroy() {
            OpenGameCounter.INSTANCE.closed(OpenGameCounter.CASINO);
            super.onDestroy();
        }

        @Override
        public void onDestroyView() {
            View view = getView();
            // Stops and destroys the WebView that onCreateView returned, and does so before the
            // fragment lets go of its view.
            if (view instanceof WebView) {
                WebView webView = (WebView) view;
                webView.stopLoading();
                webView.destroy();
            }
            super.onDestroyView();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(inflater.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(requireArguments().getString(URL_KEY));
            return webView;
        }
    }
}
