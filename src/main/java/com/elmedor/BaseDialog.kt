/*
 * The lifecycle goes to CREATED in onCreate, RESUMED in onStart and DESTROYED in onStop. Back
 * presses pass through the dispatcher before Dialog's own back handling.
 */
package com.elmedor

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A dialog with its own lifecycle and back-press dispatcher, so that back callbacks added to it
 * live as long as the dialog is shown.
 */
open class BaseDialog(context: Context, theme: Int) : Dialog(context, theme), LifecycleOwner, OnBackPressedDispatcherOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * The fallback runs only when no enabled callback takes the press.
     */
    private val backPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun getOnBackPressedDispatcher() = backPressedDispatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        // LifecycleRegistry passes observers through STARTED on the way to RESUMED.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStop() {
        // The state moves to DESTROYED before the dialog's own stop work, so callbacks tied to
        // this owner are removed first.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onStop()
    }

    @Deprecated("Back goes through the dispatcher")
    override fun onBackPressed() {
        backPressedDispatcher.onBackPressed()
    }
}
