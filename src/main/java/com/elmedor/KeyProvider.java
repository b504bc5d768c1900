package com.elmedor;

import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;

/**
 * The key a casino game's options carry its play option under. It is not written in the engine:
 * the lobby configuration gives it as "cfg.play_option_key", and it is null until then. It also
 * makes keys of the engine's own.
 */
public final class KeyProvider {

    private static int createdKeys;

    private KeyProvider() {
    }

    /**
     * A new key, different from every other one this process made, e.g. for a screen's bundle.
     */
    public static String createKey() {
        return "KeyProvider.key" + (++createdKeys);
    }

    public static String getKey() {
        return MfJson.toStringOrNull(MfLobbyServiceExt.getElement("cfg", "play_option_key"));
    }
}
