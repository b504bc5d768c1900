/*
 * Kinds of engine notification, each printed by toString as a camelCase name with a leading dot.
 */
package com.elmedor.library.delegate

enum class MfEngineNotificationType {

    // Event
    Unknown,
    Login,
    Logout,
    BackToLobby;

    override fun toString() : String {
        val pascalString = name

        // For example, BackToLobby becomes ".backToLobby" and Login becomes ".login".
        return "." + pascalString[0].lowercaseChar() + pascalString.substring(1)
    }
}
