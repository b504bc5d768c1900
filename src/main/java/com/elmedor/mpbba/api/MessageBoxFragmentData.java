package com.elmedor.mpbba.api;

import com.elmedor.LocalizedStrings;
import com.elmedor.mpbba.api.components.MessageBoxFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * What a message box shows: title, message (HTML), its buttons, the screen name it is tracked
 * under, and when it closes by itself (on logout, unless turned off; on a link tap, if asked).
 */
public class MessageBoxFragmentData {

    private String title;
    private String message;
    private String screenName;
    private boolean autoDismissOnLogout = true;
    private boolean autoDismissOnHrefClick;
    private boolean styleHyperLinkColor;
    private List<MessageBoxFragment.AlertScreenButton> buttons = new ArrayList<>();

    public MessageBoxFragmentData setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageBoxFragmentData setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageBoxFragmentData setScreenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public MessageBoxFragmentData setAutoDismissOnLogout(boolean autoDismissOnLogout) {
        this.autoDismissOnLogout = autoDismissOnLogout;
        return this;
    }

    public MessageBoxFragmentData setAutoDismissOnHrefClick(boolean autoDismissOnHrefClick) {
        this.autoDismissOnHrefClick = autoDismissOnHrefClick;
        return this;
    }

    /**
     * The message is HTML either way; the box shows it in its text view.
     */
    public MessageBoxFragmentData setUseWebView(boolean useWebView) {
        return this;
    }

    public MessageBoxFragmentData setStyleHyperLinkColor(boolean styleHyperLinkColor) {
        this.styleHyperLinkColor = styleHyperLinkColor;
        return this;
    }

    public MessageBoxFragmentData setButtons(List<MessageBoxFragment.AlertScreenButton> buttons) {
        this.buttons = buttons;
        return this;
    }

    /**
     * Adds a Close button that only closes the box.
     */
    public MessageBoxFragmentData addCloseButton() {
        buttons.add(new MessageBoxFragment.AlertScreenButton(LocalizedStrings.get("TXTCLI_Close"), "close", null));
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isAutoDismissOnLogout() {
        return autoDismissOnLogout;
    }

    public boolean isAutoDismissOnHrefClick() {
        return autoDismissOnHrefClick;
    }

    public boolean isStyleHyperLinkColor() {
        return styleHyperLinkColor;
    }

    public List<MessageBoxFragment.AlertScreenButton> getButtons() {
        return buttons;
    }
}
