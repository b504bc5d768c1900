/*
 * Reuses the poker form layout and the buy-in info that MfBuyInFragment.info() reads from the
 * lobby manager. The form lists the entry, which is the minimum buy-in, and the balance. A poker
 * delegate tied to the view rebinds on info updates, shows buy-in and start errors, and on seating
 * shows a toast and closes. The register button always buys in with the minimum amount, so there
 * is nothing to type.
 */
package com.elmedor.casinog.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.FragmentNavigator;
import com.elmedor.PokerLobbyManager;
import com.elmedor.Toaster;
import com.elmedor.mf.CurrencyInfo;
import com.elmedor.mf.MfPokerDelegate;
import com.elmedor.mppoker.BuyInProvider;
import com.elmedor.mppoker.Error;

import ro.elmedor.casino.R;

/**
 * The buy-in dialog of the tournament the server opened: its entry and the balance of its money as
 * the poker client gives them; its button registers with the entry. The server's refusal shows in
 * the dialog; once registered the dialog closes.
 */
public class TournamentBuyInFragment extends Fragment {

    private MfPokerDelegate pokerDelegate;
    /**
     * Replaced on every bind and null until info first arrives, so an error that comes before that
     * is not shown.
     */
    private TextView error;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poker_form, container, false);
        Button register = view.findViewById(R.id.formAction);
        register.setText(R.string.poker_register);
        register.setOnClickListener(button -> register());
        pokerDelegate = new MfPokerDelegate() {
            @Override
            public void onInfoUpdated(@Nullable Error lastError) {
                bind();
            }

            @Override
            public void onBuyInError(@NonNull Error error) {
                showError(error);
            }

            @Override
            public void onStartError(@NonNull Error error) {
                showError(error);
            }

            @Override
            public void onTableSeated() {
                // Falls back to an empty name if the info is gone by now.
                BuyInProvider.Info info = MfBuyInFragment.info();
                Toaster.showMessage(getString(R.string.poker_registered, info != null ? info.getName() : ""), null, false);
                FragmentNavigator.close(TournamentBuyInFragment.this);
            }
        };
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind();
        // As in MfBuyInFragment, the buy-in is restarted after the first bind has shown what is
        // ready.
        PokerLobbyManager.INSTANCE.restartBuyIn();
    }

    @Override
    public void onDestroyView() {
        pokerDelegate.destroy();
        super.onDestroyView();
    }

    private void bind() {
        View view = getView();
        BuyInProvider.Info info = MfBuyInFragment.info();
        if (view == null) {
            return;
        }
        TextView title = view.findViewById(R.id.formTitle);
        if (info == null) {
            title.setText(R.string.poker_buy_in_loading);
            return;
        }
        title.setText(info.getName());
        CurrencyInfo currency = new CurrencyInfo(info.getCurrency());
        LinearLayout items = view.findViewById(R.id.formItems);
        // The items are cleared first, so repeated info updates don't stack duplicate lines.
        items.removeAllViews();
        for (String line : new String[]{getString(R.string.poker_tournament_entry, MfBuyInFragment.format(info.getMinBuyIn(), currency)),
                getString(R.string.poker_buy_in_balance, MfBuyInFragment.format(info.getBalance(), currency))}) {
            TextView text = new TextView(view.getContext());
            text.setText(line);
            items.addView(text);
        }
        // A fresh error line on each bind means a refusal already shown is wiped by the next info
        // update.
        error = new TextView(view.getContext());
        items.addView(error);
    }

    private void register() {
        BuyInProvider.Info info = MfBuyInFragment.info();
        // Tapping register before the info is ready does nothing.
        if (info != null) {
            PokerLobbyManager.INSTANCE.buyIn(info.getMinBuyIn(), "");
        }
    }

    private void showError(Error refusal) {
        if (error != null) {
            error.setText(refusal.getMessage());
        }
    }
}
