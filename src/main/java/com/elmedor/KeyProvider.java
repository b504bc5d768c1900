package com.elmedor;

import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;

/**
 * Keys: the one a casino game's options carry its play option under, which is not written in the
 * engine (the lobby configuration gives it as "cfg.play_option_key", and it is null until then),
 * and keys of their own for bundle entries.
 */
public final class KeyProvider {

    private KeyProvider() {
    }

    public static String getKey() {
        return MfJson.toStringOrNull(MfLobbyServiceExt.getElement("cfg", "play_option_key"));
    }

    private static int keyCount;

    /**
     * A key of its own for a bundle entry, different from every other key made here.
     */
    public static synchronized String createKey() {
        return KeyProvider.class.getName() + ".key" + (++keyCount);
    }
}
