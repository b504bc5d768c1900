package com.elmedor

import com.elmedor.mppoker.NGGameCategoryTypes
import com.elmedor.mppoker.NGTableAnteTypes
import com.elmedor.mppoker.NGTableCapTypes
import com.elmedor.mppoker.NGTableSizeTypes
import com.elmedor.mppoker.NGTableVariantTypes
import com.elmedor.mppoker.NGTournSpeedTypes
import com.elmedor.mppoker.NGTournVariantTypes
import com.elmedor.mppoker.PKRGameType

/**
 * Turns the filter buttons' values into the poker client's values: a value is the part of the
 * value's name after its prefix, in any case ("HoldemNL" for PKRGT_HoldemNL). A value that names
 * none gives the first value (swigValue 0), or null for a game category.
 */
object FilterValueParser {

    private inline fun <reified T : Enum<T>> find(value: String): T? =
        enumValues<T>().firstOrNull { it.name.substringAfter('_').equals(value, ignoreCase = true) }

    private inline fun <reified T : Enum<T>> parse(value: String): T = find<T>(value) ?: enumValues<T>()[0]

    @JvmStatic
    fun toTableVariantType(value: String): NGTableVariantTypes = parse(value)

    @JvmStatic
    fun toTableHasAnteType(value: String): NGTableAnteTypes = parse(value)

    @JvmStatic
    fun toTableHasCapType(value: String): NGTableCapTypes = parse(value)

    @JvmStatic
    fun toGameCategoryType(value: String): NGGameCategoryTypes? = find<NGGameCategoryTypes>(value)

    @JvmStatic
    fun toGameType(value: String): PKRGameType = parse(value)

    @JvmStatic
    fun toMaxTableSizeType(value: String): NGTableSizeTypes = parse(value)

    @JvmStatic
    fun toTournSpeedType(value: String): NGTournSpeedTypes = parse(value)

    @JvmStatic
    fun toTournVariantType(value: String): NGTournVariantTypes = parse(value)

    @JvmStatic
    fun fromGameType(type: PKRGameType): String = type.name.substringAfter('_')
}

/**
 * A tournament's prizes as the lines of its lobby item.
 */
fun List<String>.toLobbyItems(): List<String> = toList()
