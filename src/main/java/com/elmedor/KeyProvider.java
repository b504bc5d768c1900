package com.elmedor;

import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;

/**
 * The key a casino game's options carry its play option under. It is not written in the engine:
 * the lobby configuration gives it as "cfg.play_option_key", and it is null until then.
 */
public final class KeyProvider {

    private KeyProvider() {
    }

    public static String getKey() {
        return MfJson.toStringOrNull(MfLobbyServiceExt.getElement("cfg", "play_option_key"));
    }
}
