/*
 * Extends the base message box with a cancelable flag and a fullscreen flag. The init forms set
 * both, and onStart applies fullscreen by stretching the dialog window to match its parent.
 */
package com.elmedor.casinog.fragments;

import android.app.Dialog;
import android.view.ViewGroup;

import com.elmedor.mpbba.api.components.MessageBoxFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's message box. Its alert forms say whether a tap outside or back closes the box
 * (cancelable) and whether it fills the screen.
 */
public class MfMessageBoxFragment extends MessageBoxFragment {

    private boolean fullscreen;

    public MfMessageBoxFragment init(String title, String message, boolean cancelable, List<AlertScreenButton> buttons, Boolean fullscreen) {
        init(title, message, buttons, null);
        setCancelable(cancelable);
        // A null fullscreen is treated as false.
        this.fullscreen = Boolean.TRUE.equals(fullscreen);
        return this;
    }

    /**
     * A single-button form that is never fullscreen.
     */
    public MfMessageBoxFragment init(String title, String message, boolean cancelable, AlertScreenButton button) {
        List<AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(button);
        return init(title, message, cancelable, buttons, Boolean.FALSE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The window is resized only when the dialog and its window exist at start.
        if (fullscreen && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
