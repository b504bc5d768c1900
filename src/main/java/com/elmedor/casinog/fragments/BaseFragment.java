package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.EndpointListener;
import com.elmedor.mpbba.api.NavigationBarDelegate;

/**
 * The base of the engine's screens. A screen names itself, may style its view when it is created,
 * says whether it may close, and may listen to the server's events for as long as it exists.
 */
public class BaseFragment extends Fragment {

    private EndpointListener ramServiceModelDelegate;

    /**
     * The screen's sn.* name; null for a screen that is not reported.
     */
    public String gaiScreenName() {
        return null;
    }

    public String getScreenName() {
        return gaiScreenName();
    }

    public NavigationBarDelegate getNavigationBarDelegate() {
        return null;
    }

    /**
     * The stylesheet style the screen is presented with; null for the default.
     */
    public String getStyleName() {
        return null;
    }

    public void applyStyle(@NonNull View view) {
    }

    /**
     * The app state that ends when this screen is dismissed; null for none.
     */
    public Class<?> getStateToFinishOnDismiss() {
        return null;
    }

    public boolean shouldClose() {
        return true;
    }

    /**
     * The listener to the server's events that lives as long as the screen; null for none.
     */
    public EndpointListener createRamServiceModelDelegate() {
        return null;
    }

    public void onFragmentFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ramServiceModelDelegate = createRamServiceModelDelegate();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyStyle(view);
    }

    @Override
    public void onDestroy() {
        if (ramServiceModelDelegate != null) {
            ramServiceModelDelegate.destroy();
            ramServiceModelDelegate = null;
        }
        super.onDestroy();
    }
}
