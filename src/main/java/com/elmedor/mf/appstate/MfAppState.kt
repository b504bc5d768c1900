package com.elmedor.mf.appstate

import com.elmedor.casinog.fragments.dialogs.SelfExcludeReinstatePopup
import com.elmedor.mpbba.api.utils.Finishable
import com.elmedor.mpsrv.PYRAccountReinstateType

/**
 * A state the app is in; this plain one is where it starts and where a finished state returns.
 */
open class MfAppState : Finishable {

    /**
     * Enters the account reinstatement popup (self-exclusion is the one kind) and shows its
     * completion when `completed`, else its request.
     */
    open fun showSelfExcludeReinstatePopup(completed: Boolean, type: PYRAccountReinstateType) {
        val popup = SelfExcludeReinstatePopup()
        MfAppStateContext.getInstance().enterState(popup)
        if (completed) {
            popup.showCompleteDialog()
        } else {
            popup.showRequestDialog()
        }
    }
}
