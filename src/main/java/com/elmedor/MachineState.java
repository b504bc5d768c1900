/*
 * Base for StateMachine states: an event's visit calls the matching handler here, and subclasses
 * override only the events they act on, leaving the rest to ignore.
 */
package com.elmedor;

/**
 * A state of a StateMachine. An event the state does not handle is logged and dropped.
 */
public abstract class MachineState {

    protected final String name;
    protected final String tag;

    public MachineState(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    public void reset() {
    }

    public void onInitEvent(InitEvent initEvent) {
        ignore(initEvent);
    }

    public void onLogoutEvent(LogoutEvent logoutEvent) {
        ignore(logoutEvent);
    }

    public void onShutDownEvent(ShutDownEvent shutDownEvent) {
        ignore(shutDownEvent);
    }

    public void onShutDownDone(ShutDownDoneEvent shutDownDone) {
        ignore(shutDownDone);
    }

    public void onPreLogoutDone(PreLogoutDoneEvent preLogoutDone) {
        ignore(preLogoutDone);
    }

    /**
     * Writes a debug line under the state's tag, naming the event by its simple class name.
     */
    private void ignore(MachineEvent event) {
        AppLogger.INSTANCE.logDebug(tag, name + " ignores " + event);
    }
}
