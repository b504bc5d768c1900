package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.elmedor.FragmentNavigator;
import com.elmedor.mpbba.api.NavigationBarDelegate;

import java.util.List;

/**
 * A screen with a navigation bar: its title and the buttons on either side. Back closes the
 * screen when it agrees to close.
 */
public class BaseNavigationBarFragment extends BaseFragment implements NavigationBarDelegate {

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressed();
        }
    };

    @Override
    public NavigationBarDelegate getNavigationBarDelegate() {
        return this;
    }

    @Nullable
    public List<View> getLeftButtons() {
        return null;
    }

    @Nullable
    public List<View> getRightButtons() {
        return null;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    public boolean showLeftBackButton() {
        return true;
    }

    /**
     * Closes the screen when it agrees to; true as the press is always taken.
     */
    public boolean onBackPressed() {
        if (shouldClose()) {
            FragmentNavigator.close(this);
        }
        return true;
    }

    public void updateNavigationElements() {
        FragmentNavigator.updateNavigationBar(this, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNavigationElements();
    }
}
