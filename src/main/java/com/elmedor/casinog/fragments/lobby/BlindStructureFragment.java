/*
 * Builds a read-only list page from the shared fragment_poker_form layout. It hides the layout's
 * action button, sets a fixed title and adds one plain TextView per blind string of the current
 * session's game item. The lines are read once, in onCreateView, so a later change to the current
 * item shows only when the view is created again.
 */
package com.elmedor.casinog.fragments.lobby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.PokerLobbyManager;
import com.elmedor.TableSession;
import com.elmedor.mppoker.GameItem;

import ro.elmedor.casino.R;

/**
 * The blind levels of the tournament the player opened (PokerLobbyManager's current item), one
 * line each as the poker client gives them.
 */
public class BlindStructureFragment extends Fragment {

    /**
     * The list id travels in the arguments bundle under "list_id", so it is kept when the
     * framework recreates the fragment.
     */
    public static BlindStructureFragment newInstance(String listId) {
        BlindStructureFragment fragment = new BlindStructureFragment();
        Bundle arguments = new Bundle();
        arguments.putString("list_id", listId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poker_form, container, false);
        view.findViewById(R.id.formAction).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.formTitle)).setText(R.string.poker_blind_levels);
        TableSession session = PokerLobbyManager.getCurrentItem();
        GameItem item = session != null ? session.getGameItem() : null;
        // With no current session, or a session without a game item, the page keeps only its title
        // and shows no lines.
        if (item != null) {
            LinearLayout items = view.findViewById(R.id.formItems);
            // The lines appear in the order getBlinds returns them, unformatted, each in a new
            // TextView with default styling.
            for (String level : item.getBlinds()) {
                TextView text = new TextView(inflater.getContext());
                text.setText(level);
                items.addView(text);
            }
        }
        return view;
    }
}
