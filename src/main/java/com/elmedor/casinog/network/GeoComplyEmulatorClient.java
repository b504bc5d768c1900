package com.elmedor.casinog.network;

import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;
import com.elmedor.mpsrv.GeoComplyRequest;
import com.elmedor.mpsrv.GeoLocateResponse;
import com.elmedor.mpsrv.Logger;

/**
 * Answers the server's geolocation requests without the GeoComply SDK, for test setups: the
 * result is the one the configuration sets ("cfg.geocomply_emulator.ret_code", 0 = located).
 */
public class GeoComplyEmulatorClient {

    public GeoLocateResponse emulate(GeoComplyRequest request) {
        GeoLocateResponse response = new GeoLocateResponse();
        response.setRetCode((int) MfJson.toLong(MfLobbyServiceExt.getConfigValue("cfg", "geocomply_emulator.ret_code"), 0));
        Logger.log(false, "GeoComply emulated for request " + request.getRequestId() + ": " + response.getRetCode());
        return response;
    }
}
