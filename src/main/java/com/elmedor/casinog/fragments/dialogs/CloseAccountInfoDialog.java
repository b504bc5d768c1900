/*
 * Builds a dialog fragment from the shared account prompt layout, with a localized title, message
 * and two buttons. The primary button dismisses the dialog and then hands a contact-support screen
 * action, built from its name, to the app-wide navigator. The secondary button only dismisses.
 */
package com.elmedor.casinog.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elmedor.LocalizedStrings;
import com.elmedor.Navigator2;
import com.elmedor.ScreenActionHandler;

import ro.elmedor.casino.R;

/**
 * How to close the account: support closes it, so Contact Support opens the support screen.
 */
public class CloseAccountInfoDialog extends DialogFragment {

    /**
     * Takes no arguments, because every text is looked up from the localized strings each time the
     * view is created.
     */
    public static CloseAccountInfoDialog newInstance() {
        return new CloseAccountInfoDialog();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_prompt, container, false);
        ((TextView) view.findViewById(R.id.promptTitle)).setText(LocalizedStrings.translate("TXTCLI_Close_Account"));
        ((TextView) view.findViewById(R.id.promptMessage)).setText(LocalizedStrings.translate("TXTCLI_Close_Account_info"));
        Button support = view.findViewById(R.id.promptPrimary);
        support.setText(LocalizedStrings.translate("TXTCLI_Contact_Support"));
        support.setOnClickListener(v -> {
            dismiss();
            // Only the screen action says where to go; the first argument to handleAction is null.
            Navigator2.getInstance().handleAction(null, ScreenActionHandler.createScreenAction("sn.contact.support"));
        });
        Button close = view.findViewById(R.id.promptSecondary);
        // The secondary button is made visible here, so this prompt shows both buttons whatever
        // the layout's default.
        close.setVisibility(View.VISIBLE);
        close.setText(LocalizedStrings.translate("TXTCLI_Close"));
        close.setOnClickListener(v -> dismiss());
        return view;
    }
}
