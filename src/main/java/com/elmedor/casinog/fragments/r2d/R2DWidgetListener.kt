package com.elmedor.casinog.fragments.r2d

import android.view.View

/**
 * What an R2D widget asks of the step that shows it.
 */
interface R2DWidgetListener {
    /** The widget's asynchronous check passed: the step moves on if its other widgets accept. */
    fun moveForward()

    /** As moveForward; onMoved runs once the step has moved. */
    fun moveForward(animated: Boolean, listener: () -> Unit)

    fun setNextButtonEnabled(enabled: Boolean)

    fun showLoadingAnimation(show: Boolean)

    /** Moves the focus to the next widget's field. */
    fun nextWidgetFocus()

    /** Shows a widget's detail panel (e.g. the password rules) beside the step's form. */
    fun addDetailView(view: View, type: DetailViewType)
}

/**
 * The detail panels a widget can show beside its step.
 */
enum class DetailViewType {
    PASSWORD_DETAIL_VIEW
}
