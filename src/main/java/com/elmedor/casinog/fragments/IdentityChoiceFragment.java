/*
 * Fills the shared prompt layout with the switch-user title and the logged-in player's name.
 * Continue only closes the screen. The second button closes it, logs the user out and then asks
 * the app state to start a login, so the new login begins after the old session has ended.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.FragmentNavigator;
import com.elmedor.LocalizedStrings;
import com.elmedor.SessionHelper;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mf.appstate.MfAppStateContext;
import com.elmedor.mpsrv.UserInfo;

import ro.elmedor.casino.R;

/**
 * The choice of the account to log in with: go on as the player logged in, or log out and log in
 * as another.
 */
public class IdentityChoiceFragment extends Fragment {

    public static IdentityChoiceFragment newInstance() {
        return new IdentityChoiceFragment();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_prompt, container, false);
        // With no user info, the message shows an empty line instead of failing.
        UserInfo user = MfRAMService.getInstance().getUserInfo();
        ((TextView) view.findViewById(R.id.promptTitle)).setText(LocalizedStrings.translate("TXTCLI_Switch_User"));
        ((TextView) view.findViewById(R.id.promptMessage)).setText(user == null ? "" : user.getUserName());
        Button stay = view.findViewById(R.id.promptPrimary);
        stay.setText(LocalizedStrings.translate("TXTCLI_Continue"));
        stay.setOnClickListener(v -> FragmentNavigator.close(this));
        Button other = view.findViewById(R.id.promptSecondary);
        // This prompt uses both buttons, so the secondary one is made visible here.
        other.setVisibility(View.VISIBLE);
        other.setText(LocalizedStrings.translate("TXTCLI_Log_in_as_another_user"));
        other.setOnClickListener(v -> {
            // The screen closes first, so it is gone before the logout and the login request
            // change what is shown.
            FragmentNavigator.close(this);
            SessionHelper.logoutUser(true);
            MfAppStateContext.getInstance().requestLogin();
        });
        return view;
    }
}
