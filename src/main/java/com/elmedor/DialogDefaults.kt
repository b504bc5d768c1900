package com.elmedor

/**
 * What the engine's alerts show unless told otherwise.
 */
object DialogDefaults {

    fun buttonText(): String = LocalizedStrings.get("TXTCLI_OK")
}
