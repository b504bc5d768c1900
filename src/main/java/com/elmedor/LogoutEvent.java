package com.elmedor;

/**
 * A logout request; it notes whether init had finished before it, and the init to run after it.
 */
public class LogoutEvent extends MachineEvent {

    private final LogoutProcess logoutProcess;
    private boolean initialized;
    private InitEvent initAfterLogout;

    public LogoutEvent(LogoutProcess logoutProcess) {
        this.logoutProcess = logoutProcess;
    }

    public LogoutProcess getLogoutProcess() {
        return logoutProcess;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public InitEvent getInitAfterLogout() {
        return initAfterLogout;
    }

    public void setInitAfterLogout(InitEvent initAfterLogout) {
        this.initAfterLogout = initAfterLogout;
    }

    @Override
    void visit(MachineState state) {
        state.onLogoutEvent(this);
    }
}
