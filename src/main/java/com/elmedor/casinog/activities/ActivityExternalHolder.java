/*
 * Static fields carry a message box from setDialogData into the next onCreate, because the data is
 * handed over before any holder exists. onCreate uses the pending buttons once. It then passes the
 * built box to AdaptiveDialogActivity.showUntilClosed, which finishes this activity when the box
 * is destroyed. onResume records each instance in a weak reference, so getLastResumed can return
 * the live holder without keeping a finished one in memory.
 */
package com.elmedor.casinog.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.elmedor.casinog.fragments.MfMessageBoxFragment;
import com.elmedor.mpbba.api.components.MessageBoxFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a screen the engine hands it while it has no activity of the host bound: the message box
 * set with setDialogData. It closes with that screen.
 */
public class ActivityExternalHolder extends FragmentActivity {

    /**
     * Intent extra naming the screen to show; onCreate accepts only the name of
     * ExternalScreen.DIALOG_PROPERTY and finishes on any other value or on a missing extra.
     */
    public static final String EXTRA_SCREEN = "ActivityExternalHolder_SCREEN";

    public enum ExternalScreen {
        DIALOG_PROPERTY
    }

    /**
     * The buttons of the message box to show.
     */
    public static class DialogButtons {
        final List<MessageBoxFragment.AlertScreenButton> buttons;

        private DialogButtons(List<MessageBoxFragment.AlertScreenButton> buttons) {
            this.buttons = buttons;
        }

        public static DialogButtons fromButtons(List<MessageBoxFragment.AlertScreenButton> buttons) {
            // The list is copied, so later changes to the caller's list do not reach the box.
            return new DialogButtons(new ArrayList<>(buttons));
        }
    }

    /**
     * Shared by every instance and read by the next onCreate; title, message and cancelable stay
     * after use, and only dialogButtons is cleared.
     */
    private static String dialogTitle;
    private static String dialogMessage;
    private static boolean dialogCancelable;
    private static DialogButtons dialogButtons;
    /**
     * Starts empty, so getLastResumed returns null before any holder has resumed.
     */
    private static WeakReference<ActivityExternalHolder> lastResumed = new WeakReference<>(null);

    public static void setDialogData(String title, String message, boolean cancelable, DialogButtons buttons) {
        dialogTitle = title;
        dialogMessage = message;
        dialogCancelable = cancelable;
        dialogButtons = buttons;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder finishes instead of showing anything when it is being restored
        // (savedInstanceState is set), when no buttons are pending, or when the screen extra is
        // not DIALOG_PROPERTY.
        if (savedInstanceState != null || dialogButtons == null
                || !ExternalScreen.DIALOG_PROPERTY.name().equals(getIntent().getStringExtra(EXTRA_SCREEN))) {
            finish();
            return;
        }
        MfMessageBoxFragment dialog = new MfMessageBoxFragment().init(dialogTitle, dialogMessage, dialogCancelable, dialogButtons.buttons, Boolean.FALSE);
        // Cleared after use, so a second start without a new setDialogData call finishes at the
        // check above instead of showing the same box twice.
        dialogButtons = null;
        AdaptiveDialogActivity.showUntilClosed(this, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overwritten on every resume, so the holder that resumed most recently wins even while an
        // earlier one is still alive.
        lastResumed = new WeakReference<>(this);
    }

    /**
     * The holder resumed last, while it is not finishing; null when there is none.
     */
    public static ActivityExternalHolder getLastResumed() {
        ActivityExternalHolder activity = lastResumed.get();
        // A finishing holder counts as absent, just like one that has been collected.
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
