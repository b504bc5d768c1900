package com.elmedor.casinog.fragments.dialogs;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The floating navigator's further poker settings. Its content comes with the screens' work; until
 * then it is empty.
 */
public class MorePokerSettingsBottomSheetDialog extends BottomSheetDialogFragment {
}
