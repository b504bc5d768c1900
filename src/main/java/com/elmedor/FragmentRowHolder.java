package com.elmedor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * A lobby row that knows its style (or the configuration key it reads) and the screen it is on,
 * which it opens its screens and actions from.
 */
public class FragmentRowHolder extends BaseViewHolder {

    protected final String providerName;
    private final WeakReference<Fragment> fragment;

    public FragmentRowHolder(@NonNull View itemView, String providerName, @Nullable Fragment fragment) {
        super(itemView);
        this.providerName = providerName;
        this.fragment = new WeakReference<>(fragment);
    }

    @Nullable
    public Fragment getFragment() {
        return fragment.get();
    }

    @Nullable
    public Fragment hostFragment() {
        return getFragment();
    }
}
