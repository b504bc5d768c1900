package com.elmedor;

import com.elmedor.casinog.utils.StringUtils;
import com.elmedor.mf.MfGameLaunchArguments;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mpsrv.PYRWebTokenType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The launch step after LaunchManager's gates: it sends the start request with the player's
 * web-service cookies and, once the server answered, gives the completion the launch arguments
 * and the parameters the game container is opened with.
 */
public class CasinoLaunchHelper {

    private static CasinoLaunchHelper instance;

    private final Map<String, String> launchParams = new HashMap<>();
    private String selectedGameCode;
    private JsonObject selectedTableInfo;

    public static synchronized CasinoLaunchHelper getInstance() {
        if (instance == null) {
            instance = new CasinoLaunchHelper();
        }
        return instance;
    }

    /**
     * The container parameters of the launch configuration; LaunchManager fills it once.
     */
    public Map getLaunchParams() {
        return launchParams;
    }

    /**
     * The text the lobby configuration gives for a launch error code, under
     * "cfg.webviewCASCodes.messages"; null for a code it has none for.
     */
    public String getErrorMessage(int code) {
        return MfJson.toStringOrNull(MfLobbyServiceExt.getElement("cfg", "webviewCASCodes", "messages", String.valueOf(code)));
    }

    /**
     * The game launched next with the table info of its offer, such as free spins; null clears it.
     */
    public void setSelectedGame(String gameCode, JsonObject tableInfo) {
        selectedGameCode = gameCode;
        selectedTableInfo = tableInfo;
    }

    /**
     * Starts a new game. A failure goes to LaunchManager's error handling, which retries a
     * first launch (retryCount 0) on the table the server points at.
     */
    public void launch(JsonObject gameData, String productName, int retryCount, ResultCallback completion) {
        MfGameLaunchArguments launchArgs = new MfGameLaunchArguments(gameData, productName, 0, completion);
        launchArgs.setTableData(gameData);
        MfRAMService.getInstance().getCookies(PYRWebTokenType.PYRT_RationalWebServices, false, (request, cookies, error) -> {
            if (error != null) {
                LaunchManager.handleLaunchFailure(launchArgs, error, null, productName, retryCount > 0);
                return;
            }
            launchArgs.setCookies(MfJson.parseObject((String) cookies));
            LaunchManager.launchWithArguments(launchArgs, (params, data, launchError) -> {
                if (launchError != null) {
                    LaunchManager.handleLaunchFailure(launchArgs, launchError, data, productName, retryCount > 0);
                } else {
                    completion.callback(params, data, null);
                }
            });
        });
    }

    /**
     * Gives the completion the launch arguments and the container parameters: the player's
     * request parameters with the game's variant, the table the server opened ("tId") with its
     * game token ("xtk", the given one first), the launch configuration's parameters and, for the
     * selected game, its table info.
     */
    public void openGame(MfGameLaunchArguments launchArgs, String token, ResultCallback completion) {
        Map params = LaunchManager.buildRequestParams(launchArgs.getCookies(), LaunchManager.getVariantId(launchArgs.getGameData()), "vId");
        JsonObject table = launchArgs.getTableData();
        String gameToken = StringUtils.isNotEmpty(token) ? token : MfJson.getString(table, "xtk");
        if (StringUtils.isNotEmpty(gameToken)) {
            params.put("xtk", gameToken);
        }
        if (MfJson.getLong(table, "tId", 0) != 0) {
            params.put("tId", String.valueOf(MfJson.getLong(table, "tId", 0)));
        }
        params.putAll(launchParams);
        if (selectedTableInfo != null && selectedGameCode != null && selectedGameCode.equals(MfJson.getString(launchArgs.getGameData(), "code"))) {
            for (Map.Entry<String, JsonElement> entry : selectedTableInfo.entrySet()) {
                params.put(entry.getKey(), MfJson.toText(entry.getValue()));
            }
        }
        completion.callback(launchArgs, params, null);
    }
}
