package com.elmedor.mpbba.api.components;

import androidx.fragment.app.Fragment;

/**
 * The page that connects the player's Twitch account. Which page it opens comes with the web containers; until then it is empty.
 */
public class TwitchFragment extends Fragment {

    public TwitchFragment init() {
        return this;
    }
}
