/*
 * Handles the launch request's response for StartGameCallback. A non-null 2xx JSON body becomes
 * the table data, and the game is opened with the carried token. An error body is parsed and its
 * "data" object replaces the table data; codes 11 and 12 then reroute the same launch to the live
 * path or the resume path instead of failing. Other codes, and missing or unreadable bodies, reach
 * the owner's callback as an Error.
 */
package com.elmedor;

import com.google.gson.JsonObject;
import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLogger;
import com.elmedor.mpsrv.Error;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StartGameResponseHandler implements Callback {
    final StartGameCallback owner;
    final String xtk;

    StartGameResponseHandler(StartGameCallback onwer, String xtk) {
        this.owner = onwer;
        this.xtk = xtk;
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        MfLogger.INSTANCE.fail(this, LogModule.UGC, () -> buildFailureMessage(t));
        // A transport failure passes the exception message in an Error with code -3, the same code
        // the resume handler uses.
        owner.callback.callback(null,null, new Error((short) -3,t.getMessage()));
    }

    private static String buildFailureMessage(Throwable t) {
        return String.format("Mf - UGC - launchH5GameContainer.startNewGame: %s", t.getMessage());
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        JsonObject dataJson = (JsonObject) response.body();
        // Starts empty so the error callback has a JsonObject to pass even when no body was read.
        JsonObject errorJson = new JsonObject();
        if (dataJson != null && response.isSuccessful()) {
            MfLogger.INSTANCE.info(this, LogModule.UGC, () -> buildSuccessMessage(dataJson));
            owner.arguments.setTableData(dataJson);
            final CasinoLaunchHelper casinoCache=CasinoLaunchHelper.getInstance();
            casinoCache.openGame(owner.arguments, xtk, owner.callback);
            MfLogger.INSTANCE.recInfo(this, LogModule.UGC, () -> buildResponseMessage(dataJson));
        } else {
            final ResponseBody errRB = response.errorBody();
            int code = -1;
            String message = "";
            // Defaults to true so any path that does not reroute ends in the callback; only codes
            // 11 and 12 set it to false.
            boolean retryPYR = true;
            if (errRB != null) {
                try {
                    final String errorStr = errRB.string();
                    errorJson = MfJson.parseObject(errorStr);
                    if (errorJson.size() > 0) {
                        final JsonObject gameArguments = MfJson.getObject(errorJson, "data");
                        // Stored before the code is inspected, so the rerouted paths see it. The
                        // resume path for 12 reads its token from this data, and the live path for
                        // 11 falls back to its "xtk" when the carried token is empty.
                        owner.arguments.setTableData(gameArguments);
                        // A missing "id" gives 0, which takes the default branch and is reported
                        // to the callback as code 0.
                        code = MfJson.getInt(errorJson, "id", 0);
                        message = MfJson.getString(errorJson, "content");
                        message = StringUtils.orDefault(message, "");
                        final int receivedCode = code;
                        MfLogger.INSTANCE.info(this, LogModule.UGC, () -> buildCodeMessage(receivedCode));
                        switch (code) {
                            case 11:
                                retryPYR = false;
                                // Code 11 opens the game directly through launchLive with the
                                // carried token; no further launch request is sent.
                                LaunchManager.launchLiveWithXtk(owner.params, owner.arguments, xtk, owner.callback);
                                break;
                            case 12:
                                retryPYR = false;
                                // Code 12 sends a resume request with the same params through
                                // ResumeGameCallback.
                                LaunchManager.startLiveGame(owner.params, owner.arguments, owner.callback);
                                break;
                            default:
                                retryPYR = true;
                                break;
                        }
                    }

                } catch (final Exception e) {
                    // A read or parse failure is only logged. retryPYR is still true, so the
                    // callback gets whatever code and message were read before the exception, -1
                    // and empty when nothing was read.
                    MfLogger.INSTANCE.warn(this, LogModule.UGC, () -> buildExceptionMessage(e));
                } finally {
                    final int loggedCode = code;
                    MfLogger.INSTANCE.recInfo(this, LogModule.UGC, () -> buildReceivedCodeMessage(loggedCode));
                }
            } else {
                MfLogger.INSTANCE.recInfo(this, LogModule.UGC, () -> buildEmptyBodyMessage());
            }
            // The callback is called for everything other than codes 11 and 12, including a
            // missing, empty or unreadable body.
            if (retryPYR) {
                owner.callback.callback(null,errorJson,new Error((short)code,message));
            }
        }
    }

    private static String buildSuccessMessage(JsonObject dataJson) {
        return String.format("Mf - UGC - launchH5GameContainer.startNewGame: %s", dataJson.toString());
    }

    private static String buildResponseMessage(JsonObject dataJson) {
        return "Mf - UGC - launchH5GameContainer.startNewGame: " + dataJson;
    }

    private static String buildCodeMessage(int code) {
        return String.format("Mf - UGC - received code %s", code);
    }

    private static String buildExceptionMessage(Exception e) {
        return String.format("Mf - UGC - launchH5GameContainer.startNewGame exception %s", e.toString());
    }

    private static String buildReceivedCodeMessage(int code) {
        return "Mf - UGC - received code : " + code;
    }

    private static String buildEmptyBodyMessage() {
        return "Mf - UGC - empty response body?";
    }

}
