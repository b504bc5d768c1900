package com.elmedor.mpbba.api.components;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.elmedor.mpbba.api.NavigationBarDelegate;

import org.json.JSONObject;

/**
 * A screen of the account web pages (RAM), set up by the bundle that names its page. The web
 * content and its navigation bar come with the web containers; until then the screen is empty.
 */
public class WebRamFragment extends Fragment {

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
        return this;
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
        return this;
    }

    public NavigationBarDelegate getNavigationBarDelegate() {
        return null;
    }
}
