/*
 * Builds a vertical layout of a query field above a two-column grid of games. Each text change
 * asks LobbyRefresher.searchGames for matches and replaces the adapter's games, so the results
 * follow every keystroke. The adapter is given this screen's gaiScreenName.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmedor.GamesAdapter;
import com.elmedor.TextChangeListener;
import com.elmedor.mf.LobbyRefresher;

import ro.elmedor.casino.R;

/**
 * The search of casino games: the listed games whose name holds what is typed, as tiles that
 * launch.
 */
public class SearchCasinoGameFragment extends BaseNavigationBarFragment {

    @Override
    public String gaiScreenName() {
        return "sn.games.search";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(inflater.getContext());
        query.setHint(R.string.lobby_search_hint);
        view.addView(query);
        RecyclerView results = new RecyclerView(inflater.getContext());
        // Two columns means eleven results fill five full rows and one half row.
        results.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        GamesAdapter adapter = new GamesAdapter(gaiScreenName());
        results.setAdapter(adapter);
        view.addView(results);
        query.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChange(@NonNull String text) {
                // Runs on each change, including when the field is cleared, and the adapter
                // receives whatever searchGames returns for that text.
                adapter.setGames(LobbyRefresher.searchGames(text));
            }
        });
        return view;
    }
}
