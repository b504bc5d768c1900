package com.elmedor

import android.widget.EditText
import java.util.WeakHashMap

/**
 * The form fields whose input goes into the error reports' breadcrumbs while they are shown: which
 * field was filled in and how long its text was, never the text itself.
 */
object EditTextSupport {
    private val fields = WeakHashMap<EditText, Boolean>()

    private fun name(field: EditText): String =
        if (field.id > 0) field.resources.getResourceEntryName(field.id) else field.javaClass.simpleName

    @JvmStatic
    fun attach(field: EditText) {
        fields[field] = true
        ErrorReporter.report("field ${name(field)} shown")
    }

    @JvmStatic
    fun register(field: EditText) = attach(field)

    /** The fields of one form, whose amounts are typed after a prefix (e.g. a currency symbol). */
    @JvmStatic
    fun watchFields(vararg fields: EditText) = fields.forEach { attach(it) }

    private var prefix = ""

    @JvmStatic
    fun setPrefix(prefix: String) {
        this.prefix = prefix
    }

    @JvmStatic
    fun detach(field: EditText) {
        fields.remove(field)
    }

    @JvmStatic
    fun reportInput(field: EditText) {
        if (fields.containsKey(field)) {
            val length = field.text?.removePrefix(prefix)?.length ?: 0
            ErrorReporter.report("field ${name(field)} filled, $length characters")
        }
    }
}
