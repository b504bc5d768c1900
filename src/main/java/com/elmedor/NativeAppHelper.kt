package com.elmedor

import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

/**
 * The input rules of the form fields: what they refuse as it is typed.
 */
object NativeAppHelper {
    /** Emoji and other pictographs (symbols and surrogate pairs) are dropped from what is typed. */
    private val noSymbols = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filterNot { Character.getType(it).let { type -> type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt() } }
        if (kept.length == end - start) null else kept
    }

    /** Gives the field the input rules, once. */
    @JvmStatic
    fun applyInputFilters(field: EditText) {
        if (noSymbols !in field.filters) field.filters += noSymbols
    }
}

/**
 * The keyboard's Next moves through the fields in the order given; the last one's is Done.
 */
object InputChainHelper {
    @JvmStatic
    fun link(vararg fields: EditText) {
        fields.forEachIndexed { index, field ->
            val next = fields.getOrNull(index + 1)
            if (next != null && next.id == View.NO_ID) next.id = View.generateViewId()
            field.imeOptions = if (next == null) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
            field.nextFocusForwardId = next?.id ?: View.NO_ID
        }
    }
}
