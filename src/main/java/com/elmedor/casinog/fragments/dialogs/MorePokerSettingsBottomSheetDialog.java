/*
 * Fills the shared poker form layout with a settings title and a single checkbox, hiding the
 * form's action button. The checkbox starts from a stored boolean preference. On each change it
 * writes the new value back before notifying the poker settings delegates, so any delegate that
 * reads the preference sees the new value.
 */
package com.elmedor.casinog.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.mf.MfPreferences;
import com.elmedor.mf.poker.MfPokerSettingsDelegate;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ro.elmedor.casino.R;

/**
 * The floating navigator's further poker settings: the play money lobby, kept in the preferences;
 * a switch tells the poker settings' delegates.
 */
public class MorePokerSettingsBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Package-visible, so other code in this package can read the same preference key.
     */
    static final String PLAY_MONEY_LOBBY = "mfprefs_poker_play_money_lobby";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poker_form, container, false);
        ((TextView) view.findViewById(R.id.formTitle)).setText(R.string.poker_settings);
        view.findViewById(R.id.formAction).setVisibility(View.GONE);
        // The checkbox is built in code, not inflated, and then added to the form's items
        // container.
        CheckBox playMoney = new CheckBox(inflater.getContext());
        playMoney.setText(R.string.poker_play_money_lobby);
        playMoney.setChecked(MfPreferences.getInstance().getBoolean(PLAY_MONEY_LOBBY));
        playMoney.setOnCheckedChangeListener((button, checked) -> {
            MfPreferences.getInstance().putBoolean(PLAY_MONEY_LOBBY, checked);
            MfPokerSettingsDelegate.notifyPlayMoneyLobbyChanged(checked);
        });
        ((LinearLayout) view.findViewById(R.id.formItems)).addView(playMoney);
        return view;
    }
}
