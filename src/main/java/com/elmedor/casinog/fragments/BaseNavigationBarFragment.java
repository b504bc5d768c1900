package com.elmedor.casinog.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.elmedor.EndpointListener;
import com.elmedor.mf.LoadingIndicator;
import com.elmedor.mpbba.api.FragmentDelegate;
import com.elmedor.mpbba.api.NavigationBarDelegate;

/**
 * A screen with a navigation bar: it gives the bar its title and hears the account's login and
 * logout, which change what the screen shows. A screen that loads its content may show a loading
 * indicator over it.
 */
public class BaseNavigationBarFragment extends BaseFragment implements NavigationBarDelegate {

    @Nullable
    protected LoadingIndicator loadingIndicator;

    @Nullable
    private EndpointListener accountListener;

    @Override
    public NavigationBarDelegate getNavigationBarDelegate() {
        return this;
    }

    @Override
    @Nullable
    public String getTitleText() {
        return null;
    }

    public boolean isDrawerEnabled(@Nullable FragmentDelegate.DrawerType drawerType) {
        return true;
    }

    /**
     * True when the screen handled the back press itself.
     */
    public boolean onBackPressed() {
        return false;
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
}
