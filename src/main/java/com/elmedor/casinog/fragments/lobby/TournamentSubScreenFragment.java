/*
 * Fills the shared form layout with the prizes title and one TextView per award string of the
 * current session's game item, read once at view creation. The action button shows only when there
 * is an item and the show_register_button argument is true. It gets its text and click handler in
 * every case, and a tap navigates to the "sn.buyin-tourn" screen action.
 */
package com.elmedor.casinog.fragments.lobby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.Navigator2;
import com.elmedor.PokerLobbyManager;
import com.elmedor.ScreenActionHandler;
import com.elmedor.TableSession;
import com.elmedor.mppoker.GameItem;

import ro.elmedor.casino.R;

/**
 * A sub-screen (prizes) of the tournament the player opened (PokerLobbyManager's current item):
 * its prizes, one line each; unless told otherwise its button asks for the tournament's buy-in.
 */
public class TournamentSubScreenFragment extends Fragment {

    /**
     * The flag is read back with getBoolean, which gives false if the key is absent.
     */
    public static TournamentSubScreenFragment newInstance(String listId, String screenName,
                                                          boolean showRegisterButton) {
        TournamentSubScreenFragment fragment = new TournamentSubScreenFragment();
        Bundle arguments = new Bundle();
        arguments.putString("list_id", listId);
        arguments.putString("screen_name", screenName);
        arguments.putBoolean("show_register_button", showRegisterButton);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poker_form, container, false);
        ((TextView) view.findViewById(R.id.formTitle)).setText(R.string.poker_prizes);
        TableSession session = PokerLobbyManager.getCurrentItem();
        GameItem item = session != null ? session.getGameItem() : null;
        // With no session or no game item, the page shows only its title, and the button stays
        // hidden.
        if (item != null) {
            LinearLayout items = view.findViewById(R.id.formItems);
            for (String award : item.getAwards()) {
                TextView text = new TextView(inflater.getContext());
                text.setText(award);
                items.addView(text);
            }
        }
        Button register = view.findViewById(R.id.formAction);
        // Example: an item is present but the flag is false, so the button is GONE; both must hold
        // for it to show.
        register.setVisibility(item != null && requireArguments().getBoolean("show_register_button") ? View.VISIBLE : View.GONE);
        register.setText(R.string.poker_register);
        register.setOnClickListener(button -> Navigator2.getInstance().navigate(this,
                ScreenActionHandler.createScreenAction("sn.buyin-tourn")));
        return view;
    }
}
