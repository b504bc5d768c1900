package com.elmedor;

/**
 * How an init, logout or shutdown process of the InitStateMachine ended.
 */
public interface ProcessCallback {

    void onSuccess();

    void onFailure(Exception error);
}
