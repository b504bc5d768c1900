package com.elmedor

import androidx.fragment.app.DialogFragment

/**
 * The engine's dialog screens. Presented as a dialog they show their own dialog; presented over
 * the content they show as a plain view.
 */
abstract class BaseDialogFragment : DialogFragment()
