package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The identity provider's adapter page, loaded from its uri and shown only when visible. Only one
 * is shown at a time: the tag of the last one presented is kept.
 */
public class IDPAdapterFragment extends WebScreenFragment {

    private static final String VISIBLE = "IDP_ADAPTER_VISIBLE";
    private static String lastFragmentTag;

    public static IDPAdapterFragment newInstance(String uri, String api, Long request, Boolean visible) {
        WebScreenFragment fragment = WebScreenFragment.initFragment(new IDPAdapterFragment(), uri, null, "sn.idp-adapter");
        fragment.requireArguments().putBoolean(VISIBLE, Boolean.TRUE.equals(visible));
        return (IDPAdapterFragment) fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setVisibility(requireArguments().getBoolean(VISIBLE) ? View.VISIBLE : View.GONE);
    }

    public static String getLastFragmentTag() {
        return lastFragmentTag;
    }

    public static void setLastFragmentTag(String tag) {
        lastFragmentTag = tag;
    }
}
