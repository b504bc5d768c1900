/*
 * Hosts the race page as a child fragment inside a navigation-bar screen. The inflated layout
 * supplies racesContainer, and onViewCreated places a CasinoRacesFragment for page 0 with no race
 * id there, so every race the provider holds is listed. The bar's title is the races_title string.
 */
package com.elmedor.casinog.fragments.lobby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.casinog.fragments.BaseNavigationBarFragment;

import ro.elmedor.casino.R;

/**
 * The casino races lobby: the races the races provider holds, in a race list page.
 */
public class CasinoRacesMainFragment extends BaseNavigationBarFragment {

    public static CasinoRacesMainFragment newInstance(boolean fromLobby) {
        return new CasinoRacesMainFragment();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.races_title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.casino_races_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child is added only on a fresh creation. After a restore, the child fragment manager
        // brings back its own child, and replacing it again would lose that child's state.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.racesContainer, CasinoRacesFragment.newInstance(0, null)).commit();
        }
    }
}
