/*
 * Inflates the R2D layout and looks up its pager, loading view and retry-message views once,
 * keeping them in final fields for the flow's code.
 */
package com.elmedor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import ro.elmedor.casino.R;

/**
 * The views of an R2D flow: the pager of its steps, the loading view over it and the retry
 * message.
 */
public final class R2DLayoutBinding {
    public final View root;
    public final ViewPager2 viewPager;
    public final View loadingView;
    public final View retryMessageContainer;
    public final TextView retryMessageTitle;
    public final TextView retryMessageText;

    private R2DLayoutBinding(View root) {
        this.root = root;
        viewPager = root.findViewById(R.id.viewPager);
        loadingView = root.findViewById(R.id.loadingView);
        retryMessageContainer = root.findViewById(R.id.retryMessageContainer);
        retryMessageTitle = root.findViewById(R.id.retryMessageTitle);
        retryMessageText = root.findViewById(R.id.retryMessageText);
    }

    public static R2DLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.r2d_layout, parent, attachToParent);
        // With attachToParent true, inflate returns the parent, so the newly added view is taken
        // as the parent's last child; otherwise the inflated root is used as it is. In the first
        // case the parent must not be null.
        return new R2DLayoutBinding(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
    }
}
