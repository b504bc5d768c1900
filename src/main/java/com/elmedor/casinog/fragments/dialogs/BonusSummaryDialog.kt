package com.elmedor.casinog.fragments.dialogs

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.elmedor.AuthService
import com.elmedor.LocalizedStrings
import java.lang.ref.WeakReference

/**
 * The summary of the bonus the player chose, in a dialog over the flow (tablets).
 */
class BonusSummaryDialog(
    private val bonusCode: String?,
    private val isWelcomeBonusSelected: Boolean?,
    private val parent: WeakReference<Fragment>
) {
    /**
     * Shows the summary over the screen with the tag; the style names the dialog's look.
     */
    fun show(parentTag: String?, style: String) {
        val context = parent.get()?.context ?: return
        val summary = AuthService.getBonusSummary(bonusCode, isWelcomeBonusSelected) ?: return
        AlertDialog.Builder(context)
            .setTitle(LocalizedStrings.localize("TXTCLI_Bonus"))
            .setMessage(summary as CharSequence)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
