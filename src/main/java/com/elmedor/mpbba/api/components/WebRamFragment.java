package com.elmedor.mpbba.api.components;

import android.os.Bundle;

import com.elmedor.LocalizedStrings;
import com.elmedor.mpbba.api.NavigationBarDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A screen of the account web pages (RAM), set up by the bundle that names its page: the stars_web
 * page with the player's token, whose payload names the page (the bundle's screen, else its mode's)
 * and holds the bundle's values ("RamScreen_PATH" as "path", ...).
 */
public class WebRamFragment extends StarsWebFragment {

    public static final String RAM_MODE = "RamScreen_MODE";
    public static final String RAM_PATH = "RamScreen_PATH";
    public static final String RAM_ID = "RamScreen_ID";
    public static final String RAM_AS_DIALOG = "RamScreen_AS_DIALOG";
    public static final String RAM_ON_LOGOUT = "RamScreen_ON_LOGOUT";
    public static final String RAM_SCREEN_NAME = "RamScreen_SCREEN_NAME";
    public static final String RAM_VALUES = "RamScreen_VALUES";

    /**
     * A generic starsWEB page of the account, by its path.
     */
    public static Bundle getGenericSWBundle(String path, long id, boolean asDialog, boolean onLogout, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RAM_MODE, WebComponentsEnums.WebRamMode.GENERIC_SW);
        bundle.putString(RAM_PATH, path);
        bundle.putLong(RAM_ID, id);
        bundle.putBoolean(RAM_AS_DIALOG, asDialog);
        bundle.putBoolean(RAM_ON_LOGOUT, onLogout);
        bundle.putString(RAM_SCREEN_NAME, screenName);
        return bundle;
    }

    public static Bundle getGenericSWBundle(String path, long id, boolean asDialog, boolean onLogout) {
        return getGenericSWBundle(path, id, asDialog, onLogout, null);
    }

    /**
     * The bundle (a new one for null) with the account page to show.
     */
    public static Bundle addModeToBundle(Bundle bundle, WebComponentsEnums.WebRamMode mode) {
        Bundle result = bundle != null ? bundle : new Bundle();
        result.putSerializable(RAM_MODE, mode);
        return result;
    }

    /**
     * The page that tells a self-excluded user why the login is blocked, with the server's values.
     */
    public static Bundle getBlockSelfExclusionLoginBundle(JSONObject values) {
        Bundle bundle = new Bundle();
        bundle.putString(RAM_SCREEN_NAME, "sn.block-self-exclusion-login");
        bundle.putString(RAM_VALUES, values.toString());
        return bundle;
    }

    /**
     * Null for no bundle: there is no page to show.
     */
    public WebRamFragment initRamScreen(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        setArguments(bundle);
        WebComponentsEnums.WebRamMode mode = getMode();
        String page = bundle.getString(RAM_SCREEN_NAME, mode == null || mode.getScreenName() == null ? null : "sn." + mode.getScreenName());
        JSONObject payload = new JSONObject();
        try {
            payload.put("page", page);
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (RAM_VALUES.equals(key)) {
                    value = new JSONObject((String) value);
                }
                payload.put(key.replace("RamScreen_", "").toLowerCase(Locale.ROOT), toJson(value));
            }
        } catch (JSONException ignored) {
            // values that are not JSON are never written
        }
        payload.remove("screen_name");
        initWebTag(STARS_WEB, page, withToken());
        initPayload(payload.toString());
        return this;
    }

    /**
     * A page for the logged-in player.
     */
    protected boolean withToken() {
        return true;
    }

    private WebComponentsEnums.WebRamMode getMode() {
        return getArguments() == null ? null : (WebComponentsEnums.WebRamMode) getArguments().getSerializable(RAM_MODE);
    }

    public WebRamFragment initRamMode(WebComponentsEnums.WebRamMode mode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RAM_MODE, mode);
        return initRamScreen(bundle);
    }

    /**
     * A page the server names by its web client dialog type; settingsScreen when opened from the
     * settings.
     */
    public WebRamFragment initGenericScreen(int dialogType, boolean settingsScreen) {
        Bundle bundle = new Bundle();
        bundle.putInt("RamScreen_TYPE", dialogType);
        bundle.putBoolean("RamScreen_IS_SETTINGS_PRESENTATION_SCREEN", settingsScreen);
        return initRamScreen(bundle);
    }

    /**
     * The title is the mode's, else the page's.
     */
    public NavigationBarDelegate getNavigationBarDelegate() {
        WebComponentsEnums.WebRamMode mode = getMode();
        return () -> mode != null && mode.getTitleTranslationTag() != null ? LocalizedStrings.get(mode.getTitleTranslationTag()) : getTitle();
    }
}
