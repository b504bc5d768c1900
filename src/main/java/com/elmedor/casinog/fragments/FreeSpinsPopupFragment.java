package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

import com.elmedor.mf.MfScreenNames;
import com.google.gson.JsonObject;

/**
 * The prompt to play free spins now or later. Its content comes with the screens' work; until then
 * it is empty.
 */
public class FreeSpinsPopupFragment extends Fragment {

    public static FreeSpinsPopupFragment newInstance(JsonObject params) {
        return new FreeSpinsPopupFragment();
    }

    /**
     * The screen action that opens the prompt for a game: the game's code and its free-spins data.
     */
    public static JsonObject buildPopupPayload(JsonObject freeSpinsData, String gameCode) {
        JsonObject action = new JsonObject();
        action.addProperty("uuid", "action-sn-show");
        action.addProperty("d", "sn.prompt-fsb-play-or-not");
        action.addProperty("mode", MfScreenNames.MfPresentationMode.DIALOG.id);
        action.addProperty("gameCode", gameCode);
        action.add("freeSpins", freeSpinsData);
        return action;
    }
}
