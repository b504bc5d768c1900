package com.elmedor;

import com.elmedor.casinog.fragments.MfMessageBoxFragment;
import com.elmedor.mpbba.api.MessageBoxFragmentData;
import com.elmedor.mpbba.api.Navigator;

/**
 * Shows the player's loyalty tier changes (up or down) natively, as the tier screen's message box.
 */
public class TierNotificationPresenter {

    public static MessageBoxFragmentData createNotification(String message, String title) {
        return new MessageBoxFragmentData().setTitle(title).setMessage(message).setScreenName("sn.tier-up-down").addCloseButton();
    }

    public void show(MessageBoxFragmentData notification) {
        FragmentNavigator.presentDialog(new MfMessageBoxFragment().init(notification), null, Navigator.DialogPriority.REGULAR,
                Navigator.AnimationType.FADE_IN_OUT, null);
    }
}
