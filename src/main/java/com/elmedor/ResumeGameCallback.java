/*
 * Second stage of a resume launch. Once the GameLauncher reports back, it sends the resume request
 * with the prepared params and gives ResumeGameResponseHandler the table's "xtk" token for opening
 * the game.
 */
package com.elmedor;

import com.google.gson.JsonObject;
import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfGameLaunchArguments;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLogger;
import com.elmedor.mpsrv.Error;

import java.util.Map;

class ResumeGameCallback implements ResultCallback {
    final Map params;
    final ResultCallback callback;
    final MfGameLaunchArguments arguments;

    ResumeGameCallback(Map params, ResultCallback callback, MfGameLaunchArguments arguments) {
        this.params = params;
        this.callback = callback;
        this.arguments = arguments;
    }

    @Override
    public void callback(Object data, Object response, Error error) {
        MfLogger.INSTANCE.info(LaunchManager.class, LogModule.UGC, () -> buildResumeMessage(params));

        // A launcher error is passed straight to the caller and no request is sent.
        if (error != null) {
            callback.callback(data, response, error);
            return;
        }

        JsonObject dataObj = arguments.getTableData();
        // Missing table data or a missing "xtk" gives an empty token, which the helper receives as
        // it is.
        final String xtk = (dataObj != null) ? MfJson.toStringOrDefault(dataObj.get("xtk"), "") : "";
        LaunchManager.getApi().resumeGame(params).enqueue(new ResumeGameResponseHandler(this, xtk));
    }

    private static String buildResumeMessage(Map params) {
        // only the parameter names are logged, the values include the session token and signature
        return String.format("Mf - UGC - launchH5GameContainer.resumeGame for: %s", params.keySet().toString());
    }
}
