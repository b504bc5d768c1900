/*
 * A single vertical pattern built from one rule string, with its span count fixed by rule length:
 * more than 4 characters give 9, 2 to 4 give 4, and anything shorter gives 1.
 */
package com.elmedor.casinog.models.mosaic

class PatternSlots(private val mosaicRule: String, spanSizeParam: Int, private val autoFill: Boolean) :
    Pattern(Orientation.VERTICAL, listOf(mosaicRule), spanSizeParam, autoFill) {
    override fun getSpans(): Int {
        return when {
            mosaicRule.length> 4 -> 9
            mosaicRule.length> 1 -> 4
            else -> 1
        }
    }
}
