package com.elmedor.casinog.fragments;

import androidx.fragment.app.DialogFragment;

/**
 * The Stars Rewards widget shown as a dialog; its content comes with the rewards screens.
 */
public class MfRewardWidgetDialog extends DialogFragment {
}
