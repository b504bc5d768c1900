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

    /** The step's button says the text instead of Next (e.g. Apply for a change). */
    fun overrideActionButtonText(text: String)

    /** The step shows a second button with the text, which runs the action. */
    fun withFlipButton(text: String, action: () -> Unit)
}

/**
 * What the address widget's dialogs and postcode search ask of its step.
 */
interface AddressListener {
    /** Lists the addresses of the typed postcode; the one picked fills the address. */
    fun displayPostcodeAddress()

    /** The player confirmed an address (as typed, or one the lookup suggested). */
    fun onAddressConfirmed()
}

/**
 * The detail panels a widget can show beside its step.
 */
enum class DetailViewType {
    PASSWORD_DETAIL_VIEW
}
