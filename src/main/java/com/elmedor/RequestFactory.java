/*
 * Static shortcut that builds a Request from a config through Request.Builder.
 */
package com.elmedor;

public abstract class RequestFactory {

    public RequestFactory() {
    }

    public static final Request create(RequestOptions.Config config) {
        return new Request.Builder().setConfig(config).build();
    }
}
