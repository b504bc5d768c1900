package com.elmedor

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Changes the constraints of one view of a ConstraintLayout: each call connects a side of the
 * target to the same side of another view (or of the parent), and apply() puts them in force.
 */
class ConstraintBuilder {
    private val set = ConstraintSet()
    private var targetId = 0
    private var layout: ConstraintLayout? = null

    fun target(viewId: Int, container: ConstraintLayout): ConstraintBuilder = apply {
        targetId = viewId
        layout = container
        set.clone(container)
    }

    fun forView(viewId: Int, container: ConstraintLayout) = target(viewId, container)

    private fun connect(side: Int, otherId: Int?, otherSide: Int = side): ConstraintBuilder = apply {
        set.connect(targetId, side, otherId ?: parentId(), otherSide)
    }

    fun startToStart(otherId: Int?) = connect(ConstraintSet.START, otherId)

    fun endToEnd(otherId: Int?) = connect(ConstraintSet.END, otherId)

    fun topToTop(otherId: Int?) = connect(ConstraintSet.TOP, otherId)

    fun startToStartOf(otherId: Int?) = startToStart(otherId)

    fun endToEndOf(otherId: Int?) = endToEnd(otherId)

    fun topToTopOf(otherId: Int?) = topToTop(otherId)

    fun topToBottomOf(otherId: Int?) = connect(ConstraintSet.TOP, otherId, ConstraintSet.BOTTOM)

    fun startToEndOf(otherId: Int?) = connect(ConstraintSet.START, otherId, ConstraintSet.END)

    fun endToStartOf(otherId: Int?) = connect(ConstraintSet.END, otherId, ConstraintSet.START)

    fun apply() {
        layout?.let { set.applyTo(it) }
    }

    fun commit() = apply()

    companion object {
        fun parentId(): Int = ConstraintSet.PARENT_ID
    }
}
