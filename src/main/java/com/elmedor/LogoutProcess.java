package com.elmedor;

/**
 * The steps of a logout, in the order the InitStateMachine runs them: initForLogout (only when
 * init had not finished), preLogout, shutDownForLogout, logout.
 */
public interface LogoutProcess {

    void initForLogout();

    void preLogout(PreLogoutListener listener);

    void shutDownForLogout(ShutDownListener listener);

    void logout();

    ProcessCallback getCallback();
}
