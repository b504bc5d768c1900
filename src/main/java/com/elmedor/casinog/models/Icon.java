package com.elmedor.casinog.models;

/**
 * A lobby item's icon: the uri of its drawable ("&name" for one of the engine's).
 */
public class Icon {
    private String uri;

    public String getUri() {
        return uri;
    }
}
