/*
 * Holds typed references to the casino lobby layout's views, found once by id when the binding is
 * built, so callers reach them without repeated lookups.
 */
package com.elmedor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.elmedor.casinog.views.MfWebView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ro.elmedor.casino.R;

/**
 * The views of the casino lobby bar's layout: the collapsing banner (CRM zone container or the
 * legacy web view) over the tab strip, and the pager of the tabs' pages.
 */
public final class CasinoLobbyBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appBarLayout;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final FrameLayout bannerContainer;
    public final MfWebView bannerWebView;
    public final View spacerView;

    /**
     * Each lookup searches the tree under the root; an id the layout lacks leaves its field null.
     */
    private CasinoLobbyBinding(CoordinatorLayout root) {
        this.root = root;
        appBarLayout = root.findViewById(R.id.appBarLayout);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        bannerContainer = root.findViewById(R.id.bannerContainer);
        bannerWebView = root.findViewById(R.id.bannerWebView);
        spacerView = root.findViewById(R.id.spacerView);
    }

    /**
     * The root of the casino_lobby layout must be a CoordinatorLayout, or the cast throws
     * ClassCastException.
     */
    public static CasinoLobbyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.casino_lobby, parent, attachToParent);
        // When attaching, inflate returns the parent rather than the new view, and the inflated
        // root has just been added as the parent's last child, so it is taken from there.
        return new CasinoLobbyBinding((CoordinatorLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
    }
}
