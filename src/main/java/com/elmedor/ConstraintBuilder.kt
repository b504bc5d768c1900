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

    private fun connect(side: Int, otherId: Int?): ConstraintBuilder = apply {
        set.connect(targetId, side, otherId ?: parentId(), side)
    }

    fun startToStart(otherId: Int?) = connect(ConstraintSet.START, otherId)

    fun endToEnd(otherId: Int?) = connect(ConstraintSet.END, otherId)

    fun topToTop(otherId: Int?) = connect(ConstraintSet.TOP, otherId)

    fun apply() {
        layout?.let { set.applyTo(it) }
    }

    companion object {
        fun parentId(): Int = ConstraintSet.PARENT_ID
    }
}
