/*
 * Fills the account_prompt layout with LocalizedStrings texts for title, message and button. The
 * primary button hands the "sn.rsatoken-action" screen action to Navigator2.handleAction together
 * with this fragment. No state is held; every view creation sets the texts again.
 */
package com.elmedor.casinog.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.LocalizedStrings;
import com.elmedor.Navigator2;
import com.elmedor.ScreenActionHandler;

import ro.elmedor.casino.R;

/**
 * The RSA security token's start: Continue starts the token's flow ("sn.rsatoken-action").
 */
public class NativeRSATokenLandingFragment extends Fragment {

    public static NativeRSATokenLandingFragment newInstance() {
        return new NativeRSATokenLandingFragment();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // account_prompt is the same layout ChangePinFragment fills. Only the title, message and
        // primary button are set here; its other views keep their layout defaults.
        View view = inflater.inflate(R.layout.account_prompt, container, false);
        ((TextView) view.findViewById(R.id.promptTitle)).setText(LocalizedStrings.translate("TXTCLI_RSA_Security_Token"));
        ((TextView) view.findViewById(R.id.promptMessage)).setText(LocalizedStrings.translate("TXTCLI_RSA_Security_Token_info"));
        Button start = view.findViewById(R.id.promptPrimary);
        start.setText(LocalizedStrings.translate("TXTCLI_Continue"));
        start.setOnClickListener(v -> Navigator2.getInstance().handleAction(this, ScreenActionHandler.createScreenAction("sn.rsatoken-action")));
        return view;
    }
}
