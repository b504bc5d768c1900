package com.elmedor

class TextIndent(
    val firstLine: Long = t4a.f(0),
    val restLine: Long = t4a.f(0)
) {
    /**
     * Both fields are compared with s4a.e rather than ==, so hashCode must use s4a.i on the same
     * two fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false

        if (!s4a.e(firstLine, other.firstLine)) return false
        if (!s4a.e(restLine, other.restLine)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = s4a.i(firstLine)
        result = 31 * result + s4a.i(restLine)
        return result
    }

    override fun toString(): String {
        return "TextIndent(firstLine=${s4a.j(firstLine)}, " +
                "restLine=${s4a.j(restLine)})"
    }

    companion object {
        /**
         * Shared instance with both indents at t4a.f(0).
         */
        val None = TextIndent()
    }
}
