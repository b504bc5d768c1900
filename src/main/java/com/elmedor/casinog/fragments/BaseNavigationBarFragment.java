package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.elmedor.EndpointListener;
import com.elmedor.FragmentNavigator;
import com.elmedor.mf.LoadingIndicator;
import com.elmedor.mpbba.api.FragmentDelegate;
import com.elmedor.mpbba.api.NavigationBarDelegate;

import java.util.List;

/**
 * A screen with a navigation bar: its title and the buttons on either side. Back closes the
 * screen when it agrees to close. The screen hears the account's login and logout, which change
 * what it shows, and may show a loading indicator over its content.
 */
public class BaseNavigationBarFragment extends BaseFragment implements NavigationBarDelegate {

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressed();
        }
    };

    @Nullable
    protected LoadingIndicator loadingIndicator;

    @Nullable
    private EndpointListener accountListener;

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

    public boolean isDrawerEnabled(@Nullable FragmentDelegate.DrawerType drawerType) {
        return true;
    }

    /**
     * Called after the account logged out.
     */
    protected void clearPendingLoginId() {
    }

    /**
     * Called after an account logged in.
     */
    protected void getCrmEndpoint() {
    }

    public void updateNavigationElements() {
        FragmentNavigator.updateNavigationBar(this, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
        accountListener = new EndpointListener() {
            @Override
            public void onEventLogin(String loginMode) {
                getCrmEndpoint();
            }

            @Override
            public void onEventLogout() {
                clearPendingLoginId();
            }
        };
    }

    @Override
    public void onDestroy() {
        if (accountListener != null) {
            accountListener.destroy();
            accountListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNavigationElements();
    }
}
