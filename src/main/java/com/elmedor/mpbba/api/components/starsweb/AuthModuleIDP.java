package com.elmedor.mpbba.api.components.starsweb;

import androidx.annotation.NonNull;

/**
 * starsweb.auth for pages that sign in with the identity provider's token.
 */
public class AuthModuleIDP extends AuthModule {

    public void updateIDPToken(@NonNull String idpToken) {
        updateValue("idpToken", idpToken, "starsidptoken");
    }
}
