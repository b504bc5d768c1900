/*
 * Shows the chosen bonus's summary text in a Material bottom sheet, using the context of the
 * weakly held parent fragment. Nothing is shown if that fragment is gone or has no context, or if
 * no summary comes back.
 */
package com.elmedor.casinog.fragments.dialogs

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmedor.AuthService
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference

/**
 * The summary of the bonus the player chose, in a bottom sheet (phones).
 */
class BonusSummaryBottomSheetDialog(
    private val bonusCode: String?,
    private val isWelcomeBonusSelected: Boolean?,
    private val parent: WeakReference<Fragment>
) {
    fun show() {
        val context = parent.get()?.context ?: return
        val summary = AuthService.getBonusSummary(bonusCode, isWelcomeBonusSelected) ?: return
        BottomSheetDialog(context).apply {
            setContentView(TextView(context).apply {
                text = summary
                // These padding values are pixels, not density-independent units.
                setPadding(48, 48, 48, 48)
            })
        }.show()
    }
}
