/*
 * Reads the current session's game item once, when the view is made, and writes up to four text
 * lines into the shared form layout. The action button shows only when there is an item and the
 * screen_name argument is "sn.tournament.info". With no item, the page returns right after that,
 * with neither title nor lines. Start and late-registration times are read as seconds and shown as
 * dates only.
 */
package com.elmedor.casinog.fragments.lobby;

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

import com.elmedor.Navigator2;
import com.elmedor.PokerLobbyManager;
import com.elmedor.ScreenActionHandler;
import com.elmedor.TableSession;
import com.elmedor.mf.CurrencyInfo;
import com.elmedor.mf.UserInfo;
import com.elmedor.mppoker.GameItem;

import java.util.Collections;
import java.util.Date;

import ro.elmedor.casino.R;

/**
 * A poker tournament's details page (info, add-on, rebuy) of the tournament the player opened
 * (PokerLobbyManager's current item): its game, table size, buy-in, players, start and late
 * registration. The info page's button asks for the tournament's buy-in.
 */
public class PokerTournamentDetailsFragment extends Fragment {

    /**
     * Both values are kept in the arguments; only "screen_name" is read back, to decide whether
     * the button shows.
     */
    public static PokerTournamentDetailsFragment newInstance(String listId, String screenName) {
        PokerTournamentDetailsFragment fragment = new PokerTournamentDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("list_id", listId);
        arguments.putString("screen_name", screenName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poker_form, container, false);
        TableSession session = PokerLobbyManager.getCurrentItem();
        GameItem item = session != null ? session.getGameItem() : null;
        Button register = view.findViewById(R.id.formAction);
        // Visibility is set before the early return, so a page without an item never shows the
        // button.
        register.setVisibility(item != null && "sn.tournament.info".equals(requireArguments().getString("screen_name"))
                ? View.VISIBLE : View.GONE);
        if (item == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.formTitle)).setText(item.getName());
        // The date format follows the context's locale settings and gives the date without a time
        // of day.
        java.text.DateFormat dates = DateFormat.getDateFormat(inflater.getContext());
        // The buy-in is formatted in the item's currency through UserInfo.formatAmount, then
        // turned into a plain String for the string resource.
        String buyIn = UserInfo.formatAmount(item.getBuyIn(), new CurrencyInfo(item.getCurrency()), 2, 0,
                Collections.emptyList(), Collections.emptyList()).toString();
        LinearLayout items = view.findViewById(R.id.formItems);
        // The late-registration entry is null when getLateRegEnds is 0 or less, and the loop skips
        // nulls, so that line is left out. Times are multiplied by 1000 because Date takes
        // milliseconds: 60 seconds become 60000.
        for (String line : new String[]{getString(R.string.poker_tournament_game, item.getGameType().name(), item.getSeats()),
                getString(R.string.poker_tournament_line, buyIn, item.getPlayers()),
                getString(R.string.poker_tournament_start, dates.format(new Date(item.getStartTime() * 1000))),
                item.getLateRegEnds() > 0 ? getString(R.string.poker_tournament_late_reg,
                        dates.format(new Date(item.getLateRegEnds() * 1000))) : null}) {
            if (line != null) {
                TextView text = new TextView(inflater.getContext());
                text.setText(line);
                items.addView(text);
            }
        }
        register.setText(R.string.poker_register);
        // A tap hands the "sn.buyin-tourn" screen action to Navigator2 with this fragment.
        register.setOnClickListener(button -> Navigator2.getInstance().navigate(this,
                ScreenActionHandler.createScreenAction("sn.buyin-tourn")));
        return view;
    }
}
