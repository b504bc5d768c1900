package com.elmedor.casinog.fragments.dialogs;

import com.elmedor.DialogHelper;
import com.elmedor.LocalizedStrings;
import com.elmedor.mf.appstate.MfAppState;
import com.elmedor.mf.appstate.MfAppStateContext;
import com.elmedor.mpbba.api.Navigator;

/**
 * The app state of the account reinstatement popup of a self-excluded player: its request, then
 * its completion or error. Closing a message leaves the state.
 */
public class SelfExcludeReinstatePopup extends MfAppState {

    public void showRequestDialog() {
        show("TXTMOB_Reinstate_Account_Message");
    }

    public void showCompleteDialog() {
        show("TXTMOB_Reinstate_Account_Complete");
    }

    public void showErrorDialog() {
        show("TXTMOB_Reinstate_Account_Error");
    }

    private void show(String messageKey) {
        DialogHelper.instance.showMessage(LocalizedStrings.get(messageKey), false, LocalizedStrings.get("TXTMOB_Reinstate_Account_Title"),
                false, false, null, () -> MfAppStateContext.getInstance().finishState(SelfExcludeReinstatePopup.class),
                Navigator.DialogPriority.REGULAR);
    }
}
