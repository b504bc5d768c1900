package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * Joining a poker club, by id or by invitation code. It stays empty: nothing in the poker client
 * or its lobby joins a club (README).
 */
public class JoinClubFragment extends Fragment {

    public static JoinClubFragment newInstance(String clubId, String inviteCode) {
        return new JoinClubFragment();
    }
}
