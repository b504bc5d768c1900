package com.elmedor

import com.elmedor.mf.MfJson
import com.elmedor.mf.RemoteConfigService
import com.elmedor.mppoker.GameItem
import com.elmedor.mppoker.PKRGameType
import com.elmedor.mppoker.PKRTileListType
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

/**
 * The names the poker lists' tiles go by: a game type's key, an item's kind, a tile list's type.
 */
object TileTypes {

    @JvmStatic
    fun gameTypeKey(type: PKRGameType): String = FilterValueParser.fromGameType(type)

    /** "cash", "sng" or "tournament". */
    @JvmStatic
    fun itemTypeName(type: String): String = type

    @JvmStatic
    fun tileListType(listName: String): PKRTileListType =
        PKRTileListType.values().firstOrNull { it.name == listName } ?: PKRTileListType.PKRL_Unknown
}

/**
 * The style of a game's tile: the stylesheets' "pkr-tiles" style gives, for "wide" tiles (aspect
 * ratio 2 or more) and "square" ones, either a style name or an object of style names by game
 * type key. Null when the stylesheets give none.
 */
object StyleResolver {

    @JvmStatic
    fun styleFor(item: GameItem, ratio: Float): JsonElement? =
        RemoteConfigService.getInstance().getStyleJson("pkr-tiles")?.get(if (ratio >= 2f) "wide" else "square")
}

/**
 * A list's span model: [span count, tile letters], the letters repeating down the list. Without
 * one, one column of "a" tiles; each tile fills its cell.
 */
object SpanHelper {

    @JvmStatic
    fun parseSpanModel(spanModel: JsonArray?): Pair<Number, String> =
        Pair(MfJson.toInt(spanModel?.takeIf { it.size() > 0 }?.get(0), 1),
            MfJson.toStringOr(spanModel?.takeIf { it.size() > 1 }?.get(1), "a").ifEmpty { "a" })

    @JvmStatic
    fun layoutParamsFor(modelChar: Char?, columnSpan: Int, span: Int): ViewGroup.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}
