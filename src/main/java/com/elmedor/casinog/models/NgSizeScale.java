package com.elmedor.casinog.models;

import java.io.Serializable;

/**
 * The size of a web popup as fractions of the screen: width and height in portrait, then in
 * landscape.
 */
public class NgSizeScale implements Serializable {

    private final float portraitWidth;
    private final float portraitHeight;
    private final float landscapeWidth;
    private final float landscapeHeight;

    public NgSizeScale(float portraitWidth, float portraitHeight, float landscapeWidth, float landscapeHeight) {
        this.portraitWidth = portraitWidth;
        this.portraitHeight = portraitHeight;
        this.landscapeWidth = landscapeWidth;
        this.landscapeHeight = landscapeHeight;
    }

    public float getPortraitScaleWidth() {
        return portraitWidth;
    }

    public float getPortraitScaleHeight() {
        return portraitHeight;
    }

    public float getLandscapeScaleWidth() {
        return landscapeWidth;
    }

    public float getLandscapeScaleHeight() {
        return landscapeHeight;
    }
}
