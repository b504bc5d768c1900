package com.elmedor.mf;

import com.elmedor.ResultCallback;
import com.google.gson.JsonObject;

/**
 * One casino launch request: the game's data and name, the launch type (0 a new game, 1 resume a
 * table, 2 a live table), the table data the server answered, the web-service cookies it is sent
 * with, the completion and whether it resumed a game.
 */
public class MfGameLaunchArguments {
    private final JsonObject gameData;
    private final String gameName;
    private final ResultCallback completion;
    private int launchType;
    private JsonObject tableData;
    private JsonObject cookies;
    private boolean resumed;

    public MfGameLaunchArguments(JsonObject gameData, String gameName, int launchType, ResultCallback completion) {
        this.gameData = gameData;
        this.gameName = gameName;
        this.launchType = launchType;
        this.completion = completion;
    }

    public JsonObject getGameData() {
        return gameData;
    }

    public String getGameName() {
        return gameName;
    }

    public ResultCallback getCompletion() {
        return completion;
    }

    public int getLaunchType() {
        return launchType;
    }

    public void setLaunchType(int launchType) {
        this.launchType = launchType;
    }

    public JsonObject getTableData() {
        return tableData;
    }

    public void setTableData(JsonObject tableData) {
        this.tableData = tableData;
    }

    public JsonObject getCookies() {
        return cookies;
    }

    public void setCookies(JsonObject cookies) {
        this.cookies = cookies;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }
}
