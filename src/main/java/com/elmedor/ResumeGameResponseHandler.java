/*
 * Handles the resume request's response for ResumeGameCallback. A non-null 2xx JSON body becomes
 * the launch arguments' table data, the arguments are marked resumed, and the game is opened with
 * the carried token. Every other outcome reaches the owner's callback with an Error of code -3.
 */
package com.elmedor;

import com.google.gson.JsonObject;
import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfLogger;
import com.elmedor.mpsrv.Error;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResumeGameResponseHandler implements Callback {
    final ResumeGameCallback owner;
    final String xtk;

    ResumeGameResponseHandler(ResumeGameCallback onwer, String xtk) {
        this.owner = onwer;
        this.xtk = xtk;
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        MfLogger.INSTANCE.fail(this, LogModule.UGC, () -> buildFailureMessage(t));
        // A transport failure passes the exception message in an Error with code -3 and no data.
        owner.callback.callback(null, null, new Error((short) -3, t.getMessage()));
    }

    private static String buildFailureMessage(Throwable t) {
        return String.format("Mf - UGC - launchH5GameContainer.resumeGame: %s", t.getMessage());
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        JsonObject dataObj = (JsonObject) response.body();

        if (dataObj != null && response.isSuccessful()) {
            MfLogger.INSTANCE.info(this, LogModule.UGC, () -> buildSuccessMessage(dataObj));
            owner.arguments.setTableData(dataObj);
            owner.arguments.setResumed(true);
            final CasinoLaunchHelper casinoCache = CasinoLaunchHelper.getInstance();
            casinoCache.openGame(owner.arguments, xtk, owner.callback);
        } else {
            // The raw error body, possibly null, goes out as data so the failure handler can read
            // it.
            owner.callback.callback(null, response.errorBody(), new Error((short) -3, "resumeGame : null Object received?"));
        }
    }

    private static String buildSuccessMessage(JsonObject dataObj) {
        return String.format("Mf - UGC - launchH5GameContainer.resumeGame: %s", dataObj.toString());
    }
}
