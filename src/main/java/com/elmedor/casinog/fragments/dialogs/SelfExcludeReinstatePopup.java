package com.elmedor.casinog.fragments.dialogs;

import com.elmedor.FragmentNavigator;
import com.elmedor.LocalizedStrings;
import com.elmedor.casinog.fragments.MfMessageBoxFragment;
import com.elmedor.mf.appstate.MfAppState;
import com.elmedor.mf.appstate.MfAppStateContext;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.components.MessageBoxFragment;

/**
 * The app state of the account reinstatement popup of a self-excluded player: its request, then
 * its completion or error. Closing a message leaves the state.
 */
public class SelfExcludeReinstatePopup extends MfAppState {

    public void showRequestDialog() {
        show("TXTMOB_Reinstate_Account_Title", "TXTMOB_Reinstate_Account_Message");
    }

    public void showCompleteDialog() {
        show("TXTMOB_Reinstate_Account_Title", "TXTMOB_Reinstate_Account_Complete");
    }

    public void showErrorDialog() {
        show("TXTMOB_Reinstate_Account_Title", "TXTMOB_Reinstate_Account_Error");
    }

    private void show(String titleKey, String messageKey) {
        MessageBoxFragment.AlertScreenButton close = new MessageBoxFragment.AlertScreenButton(
                LocalizedStrings.translate("TXTCLI_Close"), "close",
                () -> MfAppStateContext.getInstance().finishState(SelfExcludeReinstatePopup.class));
        FragmentNavigator.presentAlert(new MfMessageBoxFragment().init(LocalizedStrings.get(titleKey),
                LocalizedStrings.get(messageKey), false, close), null, Navigator.AnimationType.FADE_IN_OUT, null);
    }
}
