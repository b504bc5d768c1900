package com.elmedor;

import com.elmedor.casinog.fragments.MfMessageBoxFragment;
import com.elmedor.mpbba.api.MessageBoxFragmentData;
import com.elmedor.mpbba.api.Navigator;
import com.elmedor.mpbba.api.components.MessageBoxFragment;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain messages with one button, in the message box's own look whatever style is named.
 */
public class DialogHelper {

    public static final DialogHelper instance = new DialogHelper();

    /**
     * Hides the soft keyboard of the fragment's screen.
     */
    public static void dismissKeyboard(Fragment fragment) {
        if (fragment != null && fragment.getView() != null) {
            ViewUtils.hideKeyboard(fragment.getView().findFocus() != null ? fragment.getView().findFocus() : fragment.getView());
        }
    }

    /**
     * The message box with an OK button that runs onClose; it closes on a link tap when asked, and
     * a cancelable one also on a tap outside.
     */
    public void showMessage(String message, boolean cancelable, String title, boolean useWebView, boolean autoDismissOnHrefClick,
                            String style, Runnable onClose, Navigator.DialogPriority priority) {
        showMessage(message, cancelable, title, useWebView, autoDismissOnHrefClick, onClose, priority, null);
    }

    /**
     * The message over the launcher fragment.
     */
    public static void showMessage(String message, String title, String style, Runnable onClose, boolean cancelable,
                                   Fragment launcher) {
        instance.showMessage(message, cancelable, title, false, false, onClose, Navigator.DialogPriority.NONE, launcher);
    }

    private void showMessage(String message, boolean cancelable, String title, boolean useWebView, boolean autoDismissOnHrefClick,
                             Runnable onClose, Navigator.DialogPriority priority, Fragment launcher) {
        List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();
        buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.get("TXTCLI_OK"), "ok", onClose));
        MessageBoxFragment dialog = new MfMessageBoxFragment().init(new MessageBoxFragmentData().setTitle(title).setMessage(message)
                .setButtons(buttons).setUseWebView(useWebView).setAutoDismissOnHrefClick(autoDismissOnHrefClick));
        dialog.setCancelable(cancelable);
        FragmentNavigator.presentDialog(dialog, launcher, priority, Navigator.AnimationType.FADE_IN_OUT, null);
    }
}
