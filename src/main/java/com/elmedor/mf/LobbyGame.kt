package com.elmedor.mf

import java.util.Locale

/**
 * A casino game of the lobby: vendor, variant and the texts of its details.
 */
class LobbyGame(val vendorId: Long, val variantId: Long, val variantName: String?, val details: Details) {

    /**
     * The game's name and its legal texts by type (0, 1, 2).
     */
    class Details(val name: String?, private val legalTexts: List<String?>) {
        fun getLegalText(type: Int): String? = legalTexts.getOrNull(type)
    }

    companion object {
        /**
         * Variant names key the vendor's entries lower-cased, spaces and dashes as "_":
         * "Mega Ways" gives "mega_ways".
         */
        @JvmStatic
        fun toVariantKey(variantName: String): String = toKey(variantName)

        /**
         * The same form for loader names: "Big-Bass" gives "big_bass".
         */
        @JvmStatic
        fun toLoaderKey(loaderName: String): String = toKey(loaderName)

        private fun toKey(name: String): String = name.trim().lowercase(Locale.ROOT).replace(Regex("[\\s-]+"), "_")
    }
}
