package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * A tournament ticket. Its content comes with the screens' work; until then it is empty.
 */
public class TournamentTicketDetailFragment extends Fragment {

    public static TournamentTicketDetailFragment newInstance(String ticketParams, boolean inDialog) {
        return new TournamentTicketDetailFragment();
    }
}
