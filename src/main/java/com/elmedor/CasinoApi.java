/*
 * Retrofit service declarations for the casino web services. Each method yields a Call that sends
 * nothing until it is executed or enqueued, and its declared return type decides what the response
 * body is read into, from Gson trees to plain text or a race model. Most calls pass the player's
 * parameters as a query map, while the game-list calls post a text body with country, path and
 * language as query parameters.
 */
package com.elmedor;

import com.elmedor.mf.casinoraces.models.MfCasinoRace;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The casino web services (CWS), relative to the endpoint the server resolves for "cws". The
 * player's requests carry the parameters LaunchManager.buildRequestParams makes.
 */
public interface CasinoApi {

    /**
     * Retrofit throws IllegalArgumentException when a query map holds a null key or value, so
     * every map passed here and below needs non-null entries.
     */
    @GET("game/launch")
    Call<JsonObject> launchGame(@QueryMap Map<String, String> params);

    @GET("game/resume")
    Call<JsonObject> resumeGame(@QueryMap Map<String, String> params);

    @GET("game/request")
    Call<JsonObject> sendGameRequest(@QueryMap Map<String, String> params);

    @GET("game/launch-config")
    Call<JsonObject> getLaunchConfig();

    @GET("lobby/aux-state")
    Call<JsonObject> queryAuxState();

    /**
     * A null country, path or language is left out of the URL rather than sent empty.
     */
    @POST("lobby/games")
    Call<JsonObject> getGames(@Body String body, @Query("country") String country, @Query("pathname") String path, @Query("l") String language);

    @POST("lobby/live-games")
    Call<JsonObject> getLiveCasinoGames(@Body String body, @Query("country") String country, @Query("pathname") String path, @Query("l") String language);

    /**
     * The given URL replaces the relative path: a full URL is used as is, and a relative one is
     * resolved against the base URL.
     */
    @GET
    Call<JsonObject> get(@Url String url, @QueryMap Map<String, String> params);

    /**
     * No body is sent; the parameters travel in the query string, as with get.
     */
    @POST
    Call<JsonObject> post(@Url String url, @QueryMap Map<String, String> params);

    @GET("player/info")
    Call<JsonObject> getPlayerInfo(@QueryMap Map<String, String> params);

    @GET("player/login")
    Call<JsonObject> playerLogin(@QueryMap Map<String, String> params);

    @GET("player/app-data")
    Call<String> getPlayerAppData(@QueryMap Map<String, String> params);

    @GET("player/settings")
    Call<JsonObject> getSettings(@QueryMap Map<String, String> params);

    @POST("player/settings")
    Call<JsonObject> saveSettings(@QueryMap Map<String, String> params);

    @GET("races/race")
    Call<MfCasinoRace> getCasinoRace(@QueryMap Map<String, String> params);

    @POST("races/query")
    Call<JsonArray> queryRaces(@Body String raceQuery);

    @POST("races/terms")
    Call<String> acceptRacesTerms(@QueryMap Map<String, String> params);

    @GET("lobby/list")
    Call<List<JsonObject>> getList(@QueryMap Map<String, String> params);

    /** Retrofit takes the path before the query map, here and in getDetails. */
    @GET("{url}")
    Call<JsonArray> getArrayData(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> params);

    /**
     * With encoded = true the path is inserted as given, so "games/list" keeps its slash instead
     * of becoming "games%2Flist".
     */
    @GET("{url}")
    Call<JsonArray> getDetails(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> params);
}
