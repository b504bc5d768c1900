package com.elmedor;

public interface InitProcess {

    /** Does the init; an exception fails it. */
    void run();

    ProcessCallback getCallback();
}
