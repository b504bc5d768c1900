package com.elmedor;

import androidx.fragment.app.FragmentActivity;

import com.elmedor.library.Library;
import com.elmedor.library.delegate.MfEngineNotificationDelegate;
import com.elmedor.library.delegate.MfEngineNotificationType;

/**
 * The engine's navigator. Screens are shown in the host activity it is attached to; MfEngine.bind
 * attaches it, and a bind from another activity moves it there.
 */
public class Navigator2 {

    private static Navigator2 instance;

    private FragmentActivity consumerActivity;

    public static Navigator2 getInstance() {
        if (instance == null) {
            instance = new Navigator2();
        }
        return instance;
    }

    public FragmentActivity getConsumerActivity() {
        return consumerActivity;
    }

    public void setConsumerActivity(FragmentActivity consumerActivity) {
        this.consumerActivity = consumerActivity;
    }

    /**
     * Goes back to the lobby. The lobby is the host's screen, so the host hears BackToLobby and
     * shows it.
     */
    public static void openLobbyPage(String pageId) {
        MfEngineNotificationDelegate delegate = Library.getConsumerDependencyProvider().getNotificationDelegate();
        if (delegate != null) {
            delegate.onNotification(MfEngineNotificationType.BackToLobby);
        }
    }
}
