/*
 * Carries the process to shut down, delivering itself to the current state through
 * onShutDownEvent, which can read that process.
 */
package com.elmedor;

public class ShutDownEvent extends MachineEvent {

    private final ShutDownProcess shutDownProcess;

    public ShutDownEvent(ShutDownProcess shutDownProcess) {
        this.shutDownProcess = shutDownProcess;
    }

    public ShutDownProcess getShutDownProcess() {
        return shutDownProcess;
    }

    @Override
    void visit(MachineState state) {
        state.onShutDownEvent(this);
    }
}
