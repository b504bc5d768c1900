package com.elmedor

import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt

/**
 * The guards the lobby configuration puts before opening games ("cfg.poker_guards": each with an
 * "id", the "kind" of opening it guards, the "screen" it applies to, "" for any, and the screen
 * "action" it shows instead).
 */
object GuardChecker {

    private fun guards() = MfJson.toArray(MfLobbyServiceExt.getElement("cfg", "poker_guards")).map { MfJson.toObject(it) }

    /** The id of the guard of this kind of opening from the screen; 0 for none. */
    @JvmStatic
    fun findGuard(screen: String, kind: Int): Int = guards().firstOrNull {
        MfJson.getInt(it, "kind", 0) == kind && MfJson.getString(it, "screen").orEmpty().let { s -> s.isEmpty() || s == screen }
    }?.let { MfJson.getInt(it, "id", 0) } ?: 0

    @JvmStatic
    fun showGuard(guardId: Int) {
        guards().firstOrNull { MfJson.getInt(it, "id", 0) == guardId }?.let {
            Navigator2.getInstance().navigate(null, MfJson.toObject(it.get("action")))
        }
    }
}
