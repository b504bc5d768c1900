/*
 * Gives the page an empty starsweb.sound object; it handles no commands.
 */
package com.elmedor.mpbba.api.components.starsweb;

import androidx.annotation.NonNull;

/**
 * starsweb.sound: the page's sound.
 */
public class SoundModule extends StarsWebModule {

    @NonNull
    @Override
    public String objectName() {
        return "starsweb.sound";
    }
}
