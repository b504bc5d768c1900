package com.elmedor.casinog.fragments.dialogs;

import androidx.fragment.app.Fragment;

/**
 * The buy-in dialog of the tournament the server opened. Its content comes with the poker screens'
 * work; until then it is empty.
 */
public class TournamentBuyInFragment extends Fragment {
}
