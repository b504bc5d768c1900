package com.elmedor.casinog.fragments.dialogs;

import com.elmedor.LocalizedStrings;
import com.elmedor.casinog.fragments.MfMessageBoxFragment;

/**
 * Tells a German player that the regulator's activity file (LUGAS) shows a session active at
 * another operator, so play here has to wait.
 */
public class LugasActivePopup extends MfMessageBoxFragment {

    public LugasActivePopup() {
        init(LocalizedStrings.get("TXTMOB_Lugas_Active_Title"), LocalizedStrings.get("TXTMOB_Lugas_Active_Message"),
                "PYRScreenId_LugasActive");
    }
}
