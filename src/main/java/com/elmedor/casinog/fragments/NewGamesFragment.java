/*
 * newInstance stores the URL and title in the arguments bundle, and getTitleText and onCreateView
 * read them back with requireArguments. The fragment must therefore be created through
 * newInstance, or be given those arguments, before it is shown.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.casinog.views.MfWebView;

/**
 * The new games page: its URL in a web view, under its title.
 */
public class NewGamesFragment extends BaseNavigationBarFragment {

    private static final String URL = "newGames.url";
    private static final String TITLE = "newGames.title";

    public static NewGamesFragment newInstance(String url, String title) {
        NewGamesFragment fragment = new NewGamesFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitleText() {
        return requireArguments().getString(TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MfWebView webView = new MfWebView(inflater.getContext());
        String url = requireArguments().getString(URL);
        // A missing URL leaves the web view blank instead of loading anything.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
