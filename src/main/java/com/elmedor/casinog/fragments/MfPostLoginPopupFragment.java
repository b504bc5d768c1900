/*
 * Inflates the shared prompt layout as a deposit offer. Deposit closes the prompt and then opens
 * the sn.deposit screen action through Navigator2. Not Now only closes the prompt.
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
import com.elmedor.Navigator2;
import com.elmedor.ScreenActionHandler;

import ro.elmedor.casino.R;

/**
 * The deposit prompt shown after login: Deposit opens the cashier's deposit, Not Now closes it.
 */
public class MfPostLoginPopupFragment extends Fragment {

    public static MfPostLoginPopupFragment newInstance() {
        return new MfPostLoginPopupFragment();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_prompt, container, false);
        ((TextView) view.findViewById(R.id.promptTitle)).setText(LocalizedStrings.translate("TXTCLI_Deposit"));
        ((TextView) view.findViewById(R.id.promptMessage)).setText(LocalizedStrings.translate("TXTCLI_Deposit_now_to_play_for_real_money"));
        Button deposit = view.findViewById(R.id.promptPrimary);
        deposit.setText(LocalizedStrings.translate("TXTCLI_Deposit"));
        deposit.setOnClickListener(v -> {
            FragmentNavigator.close(this);
            // The action is sent with no source fragment, since this prompt has already been
            // closed.
            Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.deposit"));
        });
        Button later = view.findViewById(R.id.promptSecondary);
        // This prompt uses the secondary button, so it is made visible here.
        later.setVisibility(View.VISIBLE);
        later.setText(LocalizedStrings.translate("TXTCLI_Not_Now"));
        later.setOnClickListener(v -> FragmentNavigator.close(this));
        return view;
    }
}
