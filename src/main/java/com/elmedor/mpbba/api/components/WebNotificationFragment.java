package com.elmedor.mpbba.api.components;

import androidx.fragment.app.Fragment;

/**
 * The server's notification page (tier changes, unsolicited notices). Which page it opens comes with the web containers; until then it is empty.
 */
public class WebNotificationFragment extends Fragment {

    public WebNotificationFragment init() {
        return this;
    }
}
