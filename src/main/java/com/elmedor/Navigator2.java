package com.elmedor;

import androidx.fragment.app.FragmentActivity;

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
}
