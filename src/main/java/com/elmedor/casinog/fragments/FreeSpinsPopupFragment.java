/*
 * newInstance stores the action's params as a JSON string argument, and choose parses them back on
 * each tap. buildPopupPayload builds that action: a show-screen action for
 * sn.prompt-fsb-play-or-not in dialog mode, carrying the game code and the free-spins data. choose
 * looks the game up in the lobby by its code and falls back to the params themselves. It then
 * closes the prompt and launches the game, either with the freeSpins object or with no extras.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.FragmentNavigator;
import com.elmedor.LaunchManager;
import com.elmedor.LocalizedStrings;
import com.elmedor.mf.CasinoGame;
import com.elmedor.mf.LobbyRefresher;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfScreenNames;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ro.elmedor.casino.R;

/**
 * The prompt to play a game with its free spins now (the launch carries the free-spins data) or
 * later (a plain launch); either choice closes it.
 */
public class FreeSpinsPopupFragment extends BaseFragment {

    private static final String PARAMS = "freeSpins.params";

    public static FreeSpinsPopupFragment newInstance(JsonObject params) {
        FreeSpinsPopupFragment fragment = new FreeSpinsPopupFragment();
        Bundle args = new Bundle();
        // Stored as a string because a Bundle has no slot for a JsonObject; choose parses it
        // again.
        args.putString(PARAMS, params.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The screen action that opens the prompt for a game: the game's code and its free-spins data.
     */
    public static JsonObject buildPopupPayload(JsonObject freeSpinsData, String gameCode) {
        JsonObject action = new JsonObject();
        action.addProperty("uuid", "action-sn-show");
        action.addProperty("d", "sn.prompt-fsb-play-or-not");
        // This mode makes the prompt appear as a dialog.
        action.addProperty("mode", MfScreenNames.MfPresentationMode.DIALOG.id);
        action.addProperty("gameCode", gameCode);
        // freeSpinsData is added as the same object, so later changes to it also show in the
        // action.
        action.add("freeSpins", freeSpinsData);
        return action;
    }

    @Override
    public String gaiScreenName() {
        return "sn.prompt-fsb-play-or-not";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels and rounded; for example, density 2.0 gives 32 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        TextView prompt = new TextView(inflater.getContext());
        prompt.setText(LocalizedStrings.INSTANCE.localize("fsb_use_prompt"));
        view.addView(prompt);
        Button now = new Button(inflater.getContext());
        now.setText(R.string.lobby_free_spins_now);
        now.setOnClickListener(v -> choose(true));
        view.addView(now);
        Button later = new Button(inflater.getContext());
        later.setText(R.string.lobby_free_spins_later);
        later.setOnClickListener(v -> choose(false));
        view.addView(later);
        return view;
    }

    private void choose(boolean now) {
        // Throws when the argument is missing, so the fragment must be created through
        // newInstance.
        JsonObject params = JsonParser.parseString(requireArguments().getString(PARAMS)).getAsJsonObject();
        String code = MfJson.getString(params, "gameCode");
        // A missing gameCode skips the lobby lookup.
        JsonObject listed = code == null ? null : LobbyRefresher.findGame(code);
        // A game the lobby does not list is built from the params alone.
        CasinoGame game = new CasinoGame(listed != null ? listed : params);
        // The prompt is closed before the launch starts, on either choice.
        FragmentNavigator.close(this);
        if (now) {
            // The free-spins data is passed only for the "now" choice.
            LaunchManager.launchWithMapAndObject(game, MfJson.toObject(params.get("freeSpins")));
        } else {
            LaunchManager.launchWithoutExtras(game);
        }
    }
}
