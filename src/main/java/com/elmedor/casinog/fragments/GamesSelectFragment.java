/*
 * onCreateView builds the list once. It goes through the races from MfCasinoRacesProvider, takes
 * each race whose id matches the race.id argument, and keeps those race games the lobby finds by
 * gameUuid. Games with no uuid, or missing from the lobby, are left out, so the list may be empty.
 * The tiles report the fixed screen name sn.races-select-game through GamesAdapter. Nothing here
 * subscribes to later changes.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmedor.GamesAdapter;
import com.elmedor.mf.CasinoGame;
import com.elmedor.mf.LobbyRefresher;
import com.elmedor.mf.casinoraces.MfCasinoRacesProvider;
import com.elmedor.mf.casinoraces.models.MfCasinoRace;
import com.elmedor.mf.casinoraces.models.MfCasinoRaceGame;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import ro.elmedor.casino.R;

/**
 * The choice of the game to play in a casino race: the race's games that the lobby lists, as
 * tiles, two to a line, that launch their game.
 */
public class GamesSelectFragment extends BaseNavigationBarFragment {

    private static final String RACE_ID = "race.id";

    /**
     * The race id is the only argument and is read back in onCreateView.
     */
    public static GamesSelectFragment newInstance(String raceId) {
        GamesSelectFragment fragment = new GamesSelectFragment();
        Bundle args = new Bundle();
        args.putString(RACE_ID, raceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.races_select_game);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        // The screen name is fixed here rather than taken from an argument.
        GamesAdapter adapter = new GamesAdapter("sn.races-select-game");
        list.setAdapter(adapter);
        List<CasinoGame> games = new ArrayList<>();
        String raceId = requireArguments().getString(RACE_ID);
        // The loop does not stop at the first match, so every race with this id adds its games.
        for (MfCasinoRace race : MfCasinoRacesProvider.INSTANCE.getRaces()) {
            if (race.getId().equals(raceId)) {
                for (MfCasinoRaceGame game : race.getGames()) {
                    // A game with a null uuid skips the lookup.
                    JsonObject listed = game.gameUuid() == null ? null : LobbyRefresher.findGame(game.gameUuid());
                    if (listed != null) {
                        games.add(new CasinoGame(listed));
                    }
                }
            }
        }
        // Set once; the tiles do not follow later changes to the races or the lobby.
        adapter.setGames(games);
        return list;
    }
}
