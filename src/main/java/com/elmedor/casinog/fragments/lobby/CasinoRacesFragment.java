/*
 * Shows race rows in a plain ViewGroup rather than a recycling list. showRaces empties the
 * container and inflates one row per matching race each time it runs. It runs once when the view
 * is created, and again, posted to the container, whenever the lobby event bus calls
 * onRacesChanged. The callback is registered in onCreateView and unregistered in onDestroyView,
 * where list is also set to null so a late callback draws nothing. RaceViewHolder fills each row's
 * texts and hands the prize to PrizeViewHolder's setPrize.
 */
package com.elmedor.casinog.fragments.lobby;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.PrizeViewHolder;
import com.elmedor.mf.LobbyEventBus;
import com.elmedor.mf.casinoraces.MfCasinoRacesProvider;
import com.elmedor.mf.casinoraces.models.MfCasinoRace;
import com.elmedor.mf.casinoraces.models.MfCasinoRaceGame;
import com.elmedor.mf.casinoraces.models.MfLeaderboard;
import com.elmedor.mf.casinoraces.models.PrizeType;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ro.elmedor.casino.R;

/**
 * A page of casino races: each race the races provider holds (only the given race when one is
 * given), with its status and games, and the player's place and prize. Tapping a race launches it. The page follows the races as
 * they change.
 */
public class CasinoRacesFragment extends Fragment {

    private static final String PAGE = "races.page";
    private static final String RACE_ID = "races.raceId";

    private ViewGroup list;
    /**
     * The bus callback ignores its flag and always redraws. The redraw is posted to the list so it
     * runs on the view's thread after the current event; showRaces checks list again because the
     * view may be destroyed between the post and the run.
     */
    private final Function1<Boolean, Unit> onRacesChanged = forceReload -> {
        if (list != null) {
            list.post(this::showRaces);
        }
        return Unit.INSTANCE;
    };

    /**
     * The race id is stored as a string so showRaces can compare it with race.getId(). A null
     * raceId leaves the key out, getString then reads back null, and every race is shown.
     */
    public static CasinoRacesFragment newInstance(int page, Long raceId) {
        CasinoRacesFragment fragment = new CasinoRacesFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        if (raceId != null) {
            args.putString(RACE_ID, String.valueOf(raceId));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.casino_races, container, false);
        list = view.findViewById(R.id.racesList);
        // The races the provider already holds show at once. After that, refreshRaces(true) is
        // requested, and the page changes again only when the bus calls onRacesChanged.
        showRaces();
        LobbyEventBus.INSTANCE.register(onRacesChanged);
        MfCasinoRacesProvider.INSTANCE.refreshRaces(true);
        return view;
    }

    private void showRaces() {
        if (list == null) {
            return;
        }
        // Rows are rebuilt from nothing on every call, so repeated redraws never leave duplicate
        // rows.
        list.removeAllViews();
        String raceId = requireArguments().getString(RACE_ID);
        for (MfCasinoRace race : MfCasinoRacesProvider.INSTANCE.getRaces()) {
            // With raceId "42", only a race whose id equals "42" gets a row; if no race matches,
            // the list stays empty.
            if (raceId != null && !raceId.equals(race.getId())) {
                continue;
            }
            RaceViewHolder holder = new RaceViewHolder(getLayoutInflater().inflate(R.layout.casino_race_item, list, false));
            holder.bindRace(race);
            // Each listener captures the race of its own loop pass, so a tap launches the race of
            // the row that was tapped.
            holder.itemView.setOnClickListener(v -> MfCasinoRacesProvider.launchGameForRace(race.getId(), null));
            list.addView(holder.itemView);
        }
    }

    /**
     * A race's row: its id, status and games, and the player's place with the prize it wins.
     */
    static class RaceViewHolder extends PrizeViewHolder {

        RaceViewHolder(View view) {
            super(view);
        }

        /**
         * Game ids are joined with ", ", so games "a" and "b" give "a, b" in races_games. A rank
         * above 0 shows the rank and points; otherwise the placeholder shows. A null prize type is
         * passed on as PrizeType.NONE.
         */
        void bindRace(MfCasinoRace race) {
            ((TextView) itemView.findViewById(R.id.raceName)).setText(race.getId());
            ((TextView) itemView.findViewById(R.id.raceStatus)).setText(race.getStatus());
            List<String> games = new ArrayList<>();
            for (MfCasinoRaceGame game : race.getGames()) {
                games.add(game.gameUuid());
            }
            ((TextView) itemView.findViewById(R.id.raceGames)).setText(itemView.getContext().getString(R.string.races_games, TextUtils.join(", ", games)));
            MfLeaderboard standing = findUserStanding(race);
            ((TextView) itemView.findViewById(R.id.raceStanding)).setText(standing.getRank() > 0
                    ? itemView.getContext().getString(R.string.races_standing, standing.getRank(), standing.getPoints()) : getPlaceholder());
            setPrize(standing.getPrizeType() == null ? PrizeType.NONE : standing.getPrizeType(), race.getCurrency(), standing.getPrize(),
                    itemView.findViewById(R.id.racePrize), itemView.findViewById(R.id.racePrizeIcon));
        }
    }

    @Override
    public void onDestroyView() {
        // The callback is unregistered before the view goes. Clearing list makes any redraw that
        // is already posted return at once.
        LobbyEventBus.INSTANCE.unregister(onRacesChanged);
        list = null;
        super.onDestroyView();
    }
}
