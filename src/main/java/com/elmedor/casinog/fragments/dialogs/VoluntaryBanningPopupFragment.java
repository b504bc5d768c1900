/*
 * Builds a web screen popup whose two flags sit in the arguments bundle next to the url, title and
 * screen name that WebScreenFragment.initFragment sets. onCreate copies the auto-dismiss flag into
 * the inherited dismissibleOnBack field, which onBackPressed reads. The close-box flag adds a
 * close button on top of the inherited web view.
 */
package com.elmedor.casinog.fragments.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.LocalizedStrings;
import com.elmedor.casinog.fragments.ResizedWebScreenFragment;
import com.elmedor.casinog.fragments.WebScreenFragment;

/**
 * The responsible gaming message's page. With autoDismiss a back press closes it; with
 * showCloseBox a close button over the page does.
 */
public class VoluntaryBanningPopupFragment extends ResizedWebScreenFragment {

    private static final String AUTO_DISMISS = "VOLUNTARY_BANNING_AUTO_DISMISS";
    private static final String SHOW_CLOSE_BOX = "VOLUNTARY_BANNING_SHOW_CLOSE_BOX";

    public static VoluntaryBanningPopupFragment newInstance(String url, String title, String screenName,
                                                            int callerId, boolean autoDismiss,
                                                            boolean showCloseBox) {
        WebScreenFragment fragment = WebScreenFragment.initFragment(new VoluntaryBanningPopupFragment(), url, title, screenName);
        // The flags are stored in the arguments bundle, so they come back with it when the
        // fragment is recreated.
        fragment.requireArguments().putBoolean(AUTO_DISMISS, autoDismiss);
        fragment.requireArguments().putBoolean(SHOW_CLOSE_BOX, showCloseBox);
        return (VoluntaryBanningPopupFragment) fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before any view exists.
        dismissibleOnBack = requireArguments().getBoolean(AUTO_DISMISS);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inherited view is used as the container for the close button.
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (requireArguments().getBoolean(SHOW_CLOSE_BOX)) {
            Button close = new Button(inflater.getContext());
            close.setText(LocalizedStrings.translate("TXTCLI_Close"));
            close.setOnClickListener(v -> dismiss());
            // Top and end gravity place the button in the top corner on the layout's end side,
            // which is the right-hand side in left-to-right layouts.
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
        }
        return root;
    }

    @Override
    public boolean onBackPressed() {
        // The result is the opposite of isDismissibleOnBack(), which onCreate set from the
        // auto-dismiss flag.
        return !isDismissibleOnBack();
    }
}
