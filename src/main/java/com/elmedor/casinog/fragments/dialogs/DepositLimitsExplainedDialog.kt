package com.elmedor.casinog.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.elmedor.FragmentNavigator
import com.elmedor.LocalizedStrings
import com.elmedor.mpbba.api.Navigator

/**
 * What deposit limits are for, in a dialog over the limits step.
 */
open class DepositLimitsExplainedDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(LocalizedStrings.getString("TXTCLI_Deposit_Limits"))
            .setMessage(LocalizedStrings.getString("TXTMOB_Deposit_limits_explained"))
            .setPositiveButton(LocalizedStrings.getString("TXTCLI_OK"), null)
            .create()
}

/**
 * The same explanation on phones, over the top screen.
 */
class DepositLimitsExplainedBottomSheetDialog : DepositLimitsExplainedDialog() {
    fun show() {
        FragmentNavigator.presentDialog(this, null, Navigator.DialogPriority.NONE, Navigator.AnimationType.FADE_IN_OUT, null)
    }
}
