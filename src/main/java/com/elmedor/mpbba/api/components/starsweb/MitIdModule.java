package com.elmedor.mpbba.api.components.starsweb;

import androidx.annotation.NonNull;

/**
 * starsweb.mitid: the MitID token of the player's identification.
 */
public class MitIdModule extends StarsWebModule {

    @NonNull
    @Override
    public String objectName() {
        return "starsweb.mitid";
    }

    public void updateMitIdToken(@NonNull String idToken) {
        updateValue("token", idToken, "starsmitid");
    }
}
