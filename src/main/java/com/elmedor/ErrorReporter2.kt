package com.elmedor

import android.widget.EditText
import java.util.WeakHashMap

/**
 * The form fields whose input goes into the error reports' breadcrumbs while they are shown: which
 * field was filled in and how long its text was, never the text itself.
 */
object ErrorReporter2 {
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

    @JvmStatic
    fun detach(field: EditText) {
        fields.remove(field)
    }

    @JvmStatic
    fun reportInput(field: EditText) {
        if (fields.containsKey(field)) {
            ErrorReporter.report("field ${name(field)} filled, ${field.text?.length ?: 0} characters")
        }
    }
}
