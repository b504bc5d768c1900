/*
 * Shows one tournament ticket, looked up by id among the tickets TournamentTicketStore holds, with
 * a button to the lobby category of games the tickets can enter. newInstance stores the ticket id
 * and whether the fragment sits in a dialog. onCreateView reads the id, and showGames reads the
 * dialog flag after navigating, to close itself. The action button starts hidden and becomes
 * visible only when a ticket matches, so an unknown id leaves a form without a title, line or
 * button.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.FragmentNavigator;
import com.elmedor.Navigator2;
import com.elmedor.ScreenActionHandler;
import com.elmedor.TournamentTicketStore;
import com.elmedor.casinog.models.TournamentTicket;
import com.elmedor.mf.MfScreenNames;
import com.google.gson.JsonObject;

import java.util.Date;

import ro.elmedor.casino.R;

/**
 * A tournament ticket of the account (ticketParams is its id) with its expiry, as the poker lobby
 * last received the tickets; its button lists the games the tickets buy into, closing the dialog
 * the ticket shows in.
 */
public class TournamentTicketDetailFragment extends Fragment {

    public static TournamentTicketDetailFragment newInstance(String ticketParams, boolean inDialog) {
        TournamentTicketDetailFragment fragment = new TournamentTicketDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("ticket_params", ticketParams);
        arguments.putBoolean("in_dialog", inDialog);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poker_form, container, false);
        // A missing id becomes the empty string, and surrounding spaces are dropped, so " 42 "
        // matches ticket 42.
        String id = requireArguments().getString("ticket_params", "").trim();
        // Hidden first so that it stays hidden when no ticket below matches.
        view.findViewById(R.id.formAction).setVisibility(View.GONE);
        for (TournamentTicket ticket : TournamentTicketStore.getTickets()) {
            // Ids are compared as text through String.valueOf, so ticket 42 matches "42" but not
            // "042"; each matching ticket adds its own line.
            if (String.valueOf(ticket.getId()).equals(id)) {
                ((TextView) view.findViewById(R.id.formTitle)).setText(R.string.poker_tickets);
                TextView line = new TextView(inflater.getContext());
                line.setText(getString(R.string.poker_ticket, ticket.getId(),
                        DateFormat.getDateFormat(inflater.getContext()).format(new Date(ticket.getExpireAt() * 1000))));
                ((LinearLayout) view.findViewById(R.id.formItems)).addView(line);
                Button games = view.findViewById(R.id.formAction);
                games.setVisibility(View.VISIBLE);
                games.setText(R.string.poker_ticket_games);
                games.setOnClickListener(button -> showGames());
            }
        }
        return view;
    }

    private void showGames() {
        // A lobby screen action in ADAPT presentation mode, narrowed below to the
        // poker-allgamesfortickets category.
        JsonObject action = ScreenActionHandler.createScreenActionWithMode("sn.branded.lobby", MfScreenNames.MfPresentationMode.ADAPT);
        action.addProperty("category_id", "poker-allgamesfortickets");
        Navigator2.getInstance().navigate(this, action);
        // The close comes after navigate, so the lobby is requested while this fragment is still
        // attached; outside a dialog this fragment is left as it is.
        if (requireArguments().getBoolean("in_dialog")) {
            FragmentNavigator.close(this);
        }
    }
}
