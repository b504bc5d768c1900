package com.elmedor

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.elmedor.mf.MfJson
import com.elmedor.mf.MfLobbyServiceExt
import com.elmedor.mf.ObservableHub
import com.elmedor.mf.Screen
import com.google.gson.JsonObject

/**
 * The casino races' terms ("races_terms" in the lobby texts). Accepting them hands the dialog
 * delegates the accept event, on which the races join the race the player picked; declining or
 * closing hands them the cancel event.
 */
class RacesTermsPrompt {

    fun show(params: JsonObject, screen: Screen, fragment: Fragment?) {
        val context = fragment?.context ?: Navigator2.getInstance().consumerActivity ?: return
        val callerId = MfJson.getInt(params, "caller_id", -1)
        AlertDialog.Builder(context)
            .setTitle(screen.label)
            .setMessage(MfLobbyServiceExt.getLocalizedText("races_terms"))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                ObservableHub.notifyDialogEvent(callerId, "EVENT_LEAVE_ACCEPTED")
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
            .setOnCancelListener { ObservableHub.notifyDialogEvent(callerId, "EVENT_LEAVE_CANCELED") }
            .show()
    }
}
