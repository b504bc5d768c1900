package com.elmedor;

import com.elmedor.casinog.fragments.MfMessageBoxFragment;
import com.elmedor.mpbba.api.MessageBoxFragmentData;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.components.MessageBoxFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain messages with one button, in the message box's own look whatever style is named.
 */
public class DialogHelper {

    public static final DialogHelper instance = new DialogHelper();

    /**
     * The message box with an OK button that runs onClose; it closes on a link tap when asked, and
     * a cancelable one also on a tap outside.
     */
    public void showMessage(String message, boolean cancelable, String title, boolean useWebView, boolean autoDismissOnHrefClick,
                            String style, Runnable onClose, Navigator.DialogPriority priority) {
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.get("TXTCLI_OK"), "ok", onClose));
        MessageBoxFragment dialog = new MfMessageBoxFragment().init(new MessageBoxFragmentData().setTitle(title).setMessage(message)
                .setButtons(buttons).setUseWebView(useWebView).setAutoDismissOnHrefClick(autoDismissOnHrefClick));
        dialog.setCancelable(cancelable);
        FragmentNavigator.presentDialog(dialog, null, priority, Navigator.AnimationType.FADE_IN_OUT, null);
    }
}
