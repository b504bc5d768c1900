package com.elmedor

/**
 * The list a poker category shows: the branded lobby of its category id, as the poker lobby sent
 * it. Null for a category no branded lobby names (a search, the table finder's results, ...).
 */
object ListTypeResolver {

    class ListTypeInfo(private val entry: LobbyTableEntry) {
        fun category(): String = entry.name

        /** A tile list of the poker client (PKRL_...), else a brand's name. */
        fun isTileList(): Boolean = entry.listKey.startsWith("PKRL_")

        fun listName(): String = entry.listKey
    }

    @JvmStatic
    fun resolve(spec: GameCategory): ListTypeInfo? = LobbyTableRegistry.getLobbies()[spec.categoryId()]?.let { ListTypeInfo(it) }
}
