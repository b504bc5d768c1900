package com.elmedor.casinog.fragments;

import androidx.fragment.app.Fragment;

/**
 * Joining a poker club, by id or by invitation code. Its content comes with the screens' work;
 * until then it is empty.
 */
public class JoinClubFragment extends Fragment {

    public static JoinClubFragment newInstance(String clubId, String inviteCode) {
        return new JoinClubFragment();
    }
}
