/*
 * Builds a poker buy-in screen whose content comes from the poker lobby manager's buy-in info,
 * read again through info() on every bind. A poker delegate created with the view relays lobby
 * events: info updates rebind, buy-in and start errors fill the error text, and seating shows a
 * toast and closes the fragment. bind first shows whatever info is ready, or a loading title, and
 * then restartBuyIn asks the lobby again. buyIn turns the typed decimal amount into whole minor
 * units and passes it to the lobby manager.
 */
package com.elmedor.casinog.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.FragmentNavigator;
import com.elmedor.PokerLobbyManager;
import com.elmedor.Toaster;
import com.elmedor.TournamentInfoHolder;
import com.elmedor.mf.CurrencyInfo;
import com.elmedor.mf.MfPokerDelegate;
import com.elmedor.mf.UserInfo;
import com.elmedor.mppoker.BuyInProvider;
import com.elmedor.casinog.fragments.MfAsyncRequestHandler;
import com.elmedor.mppoker.Error;
import com.elmedor.mppoker.PKRBuyInRegErrorCode;

import java.math.BigDecimal;
import java.util.Collections;

import ro.elmedor.casino.R;

/**
 * The buy-in of the poker table the player opened ("game_type_name" is its description): the
 * table's limits and the balance of its money as the poker client gives them, and the amount to
 * buy in with, at first the least. The server's refusal shows in the dialog; once seated the
 * dialog closes.
 */
public class MfBuyInFragment extends Fragment {

    /**
     * Created in onCreateView and destroyed in onDestroyView, so a new view always gets a new
     * delegate.
     */
    private MfPokerDelegate pokerDelegate;

    public static MfBuyInFragment newInstance(String gameTypeName) {
        MfBuyInFragment fragment = new MfBuyInFragment();
        Bundle arguments = new Bundle();
        arguments.putString("game_type_name", gameTypeName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buy_in, container, false);
        view.findViewById(R.id.buyInButton).setOnClickListener(button -> buyIn());
        // bind and showError both return quietly when there is no view, so an update that comes
        // while no view exists changes nothing.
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
                // A refusal for the device's location is the geolocation check's to explain.
                MfAsyncRequestHandler.presentGeoComplyError(PKRBuyInRegErrorCode.values()[error.getCode()]);
                showError(error);
            }

            @Override
            public void onTableSeated() {
                // The info may already be gone here, so the toast falls back to an empty table
                // name.
                BuyInProvider.Info info = info();
                Toaster.showMessage(getString(R.string.poker_seated, info != null ? info.getName() : ""), null, false);
                FragmentNavigator.close(MfBuyInFragment.this);
            }
        };
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind();
        // Limits that came before this dialog listened are asked for again.
        PokerLobbyManager.INSTANCE.restartBuyIn();
    }

    @Override
    public void onDestroyView() {
        pokerDelegate.destroy();
        super.onDestroyView();
    }

    /** The buy-in the poker client opened, once its limits came; null before. */
    @Nullable
    static BuyInProvider.Info info() {
        // Info counts as missing until the lobby manager reports it ready, even if a holder
        // exists. A ready flag with no holder also gives null.
        TournamentInfoHolder holder = PokerLobbyManager.INSTANCE.isBuyInInfoReady() ? PokerLobbyManager.getBuyInInfo() : null;
        return holder != null ? holder.getInfo() : null;
    }

    private void bind() {
        View view = getView();
        BuyInProvider.Info info = info();
        // Info is read before the view check, but nothing is shown without a view.
        if (view == null) {
            return;
        }
        TextView title = view.findViewById(R.id.buyInTitle);
        if (info == null) {
            title.setText(R.string.poker_buy_in_loading);
            return;
        }
        // Amounts are whole minor units, and the currency's pow is the number of decimal places.
        // BigDecimal.valueOf(amount, pow) moves the point pow places left, so 550 with pow 2 gives
        // 5.50.
        CurrencyInfo currency = new CurrencyInfo(info.getCurrency());
        title.setText(info.getName());
        ((TextView) view.findViewById(R.id.buyInLimits)).setText(getString(R.string.poker_buy_in_limits,
                format(info.getMinBuyIn(), currency), format(info.getMaxBuyIn(), currency)));
        ((TextView) view.findViewById(R.id.buyInBalance)).setText(getString(R.string.poker_buy_in_balance,
                format(info.getBalance(), currency)));
        EditText amount = view.findViewById(R.id.buyInAmount);
        // Only an empty field is prefilled, so later info updates don't overwrite what the player
        // typed.
        if (amount.getText().length() == 0) {
            amount.setText(BigDecimal.valueOf(info.getMinBuyIn(), currency.getPow()).toPlainString());
        }
    }

    static String format(long amount, CurrencyInfo currency) {
        // Also used by TournamentBuyInFragment, so both screens format amounts the same way.
        return UserInfo.formatAmount(amount, currency, 2, 0, Collections.emptyList(), Collections.emptyList()).toString();
    }

    /** Buys in with the amount entered, in the currency's units (cents for "5.50"). */
    private void buyIn() {
        BuyInProvider.Info info = info();
        View view = getView();
        if (info == null || view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.buyInError)).setText("");
        try {
            String text = ((EditText) view.findViewById(R.id.buyInAmount)).getText().toString();
            // For example, "12.3" with pow 2 becomes 1230. "12.345" leaves a fraction, and a value
            // beyond the long range overflows; both throw ArithmeticException. Empty or
            // non-numeric text throws NumberFormatException.
            long amount = new BigDecimal(text).movePointRight(new CurrencyInfo(info.getCurrency()).getPow()).longValueExact();
            PokerLobbyManager.INSTANCE.buyIn(amount, "");
        } catch (NumberFormatException | ArithmeticException e) {
            ((TextView) view.findViewById(R.id.buyInError)).setText(R.string.poker_buy_in_limits_wrong);
        }
    }

    private void showError(Error error) {
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.buyInError)).setText(error.getMessage());
        }
    }
}
