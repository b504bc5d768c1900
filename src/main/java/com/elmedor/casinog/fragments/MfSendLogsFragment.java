/*
 * Lets the player type a comment and send the app's logs. Send calls Logger.sendLogs and stores
 * the request id it returns. The delegate's success and error callbacks update the message line
 * only when their request id matches the stored one. The delegate is destroyed with the view,
 * since it writes into that view.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.LocalizedStrings;
import com.elmedor.mf.MfLoggerServiceDelegate;
import com.elmedor.mpsrv.Error;
import com.elmedor.mpsrv.Logger;
import com.elmedor.mpsrv.SendLogsInfo;

import ro.elmedor.casino.R;

/**
 * Sending the app's logs to support, with the player's comment; the screen shows the server's
 * answer to its request.
 */
public class MfSendLogsFragment extends Fragment {

    private MfLoggerServiceDelegate loggerDelegate;
    /**
     * Set only when Send is tapped, and 0 before any send.
     */
    private long requestId;

    public static MfSendLogsFragment newInstance() {
        return new MfSendLogsFragment();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_prompt, container, false);
        TextView message = view.findViewById(R.id.promptMessage);
        ((TextView) view.findViewById(R.id.promptTitle)).setText(LocalizedStrings.translate("TXTCLI_Send_Logs"));
        EditText comment = view.findViewById(R.id.promptInput);
        comment.setVisibility(View.VISIBLE);
        comment.setHint(LocalizedStrings.translate("TXTCLI_Describe_the_problem"));
        Button send = view.findViewById(R.id.promptPrimary);
        send.setText(LocalizedStrings.translate("TXTCLI_Send"));
        // Each tap overwrites the id, so only the answer to the latest send is shown.
        send.setOnClickListener(v -> requestId = Logger.sendLogs(comment.getText().toString()));
        loggerDelegate = new MfLoggerServiceDelegate() {
            @Override
            public void onEventLogsSent(long sentRequestId) {
                if (sentRequestId == requestId) {
                    message.setText(LocalizedStrings.translate("TXTCLI_Logs_sent"));
                }
            }

            @Override
            public void onEventLogsSentError(@Nullable Error error, @Nullable SendLogsInfo info) {
                // An error without an error object, or with another request's id, leaves the
                // message unchanged.
                if (error != null && error.getRequestId() == requestId) {
                    message.setText(error.getErrStr());
                }
            }
        };
        return view;
    }

    @Override
    public void onDestroyView() {
        // The callbacks write to this view's TextView, so they are stopped when the view goes.
        loggerDelegate.destroy();
        super.onDestroyView();
    }
}
