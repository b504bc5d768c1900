package com.elmedor.casinog.fragments.dialogs;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The buy-in dialog of a poker table of a game type ("game_type_name"). Its content comes with the
 * poker screens' work; until then it is empty.
 */
public class MfBuyInFragment extends Fragment {

    public static MfBuyInFragment newInstance(String gameTypeName) {
        MfBuyInFragment fragment = new MfBuyInFragment();
        Bundle arguments = new Bundle();
        arguments.putString("game_type_name", gameTypeName);
        fragment.setArguments(arguments);
        return fragment;
    }
}
