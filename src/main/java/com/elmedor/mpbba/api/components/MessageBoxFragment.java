/*
 * Builds the box's view in code from the MessageBoxFragmentData handed to init, so init must run
 * before the fragment is created. onCreate reads the data once: it fills in empty data when none
 * was given and makes the logout listener only when the data asks for auto-dismiss. onDestroy
 * deletes that listener. Buttons and message links each end in dismissAllowingStateLoss, as does a
 * logout.
 */
package com.elmedor.mpbba.api.components;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elmedor.mpbba.api.MessageBoxFragmentData;
import com.elmedor.mpsrv.Authentication;

import java.util.List;

/**
 * A message box: title, HTML message and a row of buttons. A button runs its action and closes the
 * box; a null entry in the button list shows nothing. The box closes by itself on logout unless
 * its data turns that off, and on a link tap when its data asks for it.
 */
public class MessageBoxFragment extends DialogFragment {

    /**
     * A button: its text, the id it is tracked under and what it does (null: only closes).
     */
    public static class AlertScreenButton {
        private final String text;
        private final String id;
        private final Runnable action;

        public AlertScreenButton(String text, String id, Runnable action) {
            this.text = text;
            this.id = id;
            this.action = action;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public Runnable getAction() {
            return action;
        }
    }

    /**
     * Set only through init and never written to the arguments, so a box the system recreates has
     * none and gets empty data in onCreate.
     */
    private MessageBoxFragmentData fragmentData;
    /**
     * Null unless the data asks for auto-dismiss on logout; it lives from onCreate until
     * onDestroy.
     */
    private Authentication.Listener logoutListener;

    /**
     * Returns this so the call chains into showing the box.
     */
    public MessageBoxFragment init(MessageBoxFragmentData data) {
        fragmentData = data;
        return this;
    }

    public MessageBoxFragment init(String title, String message, List<AlertScreenButton> buttons, String screenName) {
        // The list may hold nulls, which onCreateView skips.
        return init(new MessageBoxFragmentData().setTitle(title).setMessage(message).setButtons(buttons).setScreenName(screenName));
    }

    /**
     * With a Close button only.
     */
    public MessageBoxFragment init(String title, String message, String screenName) {
        return init(new MessageBoxFragmentData().setTitle(title).setMessage(message).setScreenName(screenName).addCloseButton());
    }

    /**
     * No title, a Close button only.
     */
    public MessageBoxFragment initPlain(String message, String screenName) {
        return init(null, message, screenName);
    }

    @Nullable
    public MessageBoxFragmentData getFragmentData() {
        return fragmentData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateView would fail on the first getter call.
        if (fragmentData == null) {
            fragmentData = new MessageBoxFragmentData();
        }
        if (fragmentData.isAutoDismissOnLogout()) {
            logoutListener = new Authentication.Listener() {
                @Override
                public void onLogout(long accountID) {
                    // The state-loss variant is used because a logout can arrive after the
                    // activity saved its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss();
                }
            };
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: on a screen of density 2.0 this is 32 px on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        // An empty title counts as none, so initPlain shows the message and its button only.
        if (fragmentData.getTitle() != null && !fragmentData.getTitle().isEmpty()) {
            TextView title = new TextView(inflater.getContext());
            title.setText(fragmentData.getTitle());
            title.setTextSize(18);
            root.addView(title);
        }
        TextView message = new TextView(inflater.getContext());
        message.setText(linkify(fragmentData.getMessage()));
        // Without a movement method the link spans would not react to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        if (fragmentData.isStyleHyperLinkColor()) {
            // Otherwise the links keep the theme's link color.
            message.setLinkTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        }
        root.addView(message);
        for (AlertScreenButton button : fragmentData.getButtons()) {
            if (button != null) {
                Button view = new Button(inflater.getContext());
                view.setText(button.getText());
                view.setOnClickListener(v -> onButton(button));
                root.addView(view);
            }
        }
        return root;
    }

    private void onButton(AlertScreenButton button) {
        // The box is dismissed before the action runs, so an action that opens another box or
        // screen starts after this one is already closing.
        dismissAllowingStateLoss();
        if (button.getAction() != null) {
            button.getAction().run();
        }
    }

    /**
     * The HTML message, its links closing the box after they open when the data asks for it.
     */
    private CharSequence linkify(String html) {
        // A null message becomes empty text rather than failing in Html.fromHtml.
        Spannable text = new SpannableString(Html.fromHtml(html != null ? html : "", Html.FROM_HTML_MODE_LEGACY));
        // getSpans returns an array, so spans can be removed and added while looping over it.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // The old span is removed first, so only the new one handles the tap over the same
            // range.
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    // The URL is opened first; only then does the box close, and only if the data
                    // asks for it.
                    super.onClick(widget);
                    if (fragmentData.isAutoDismissOnHrefClick()) {
                        dismissAllowingStateLoss();
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    @Override
    public void onDestroy() {
        // Null when auto-dismiss on logout was off or the listener was already deleted.
        if (logoutListener != null) {
            logoutListener.delete();
            logoutListener = null;
        }
        super.onDestroy();
    }
}
