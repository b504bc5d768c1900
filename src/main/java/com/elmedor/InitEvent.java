/*
 * Carries an InitProcess to a MachineState; visit hands the event to that state's onInitEvent.
 */
package com.elmedor;

public class InitEvent extends MachineEvent {

    private final InitProcess initProcess;

    public InitEvent(InitProcess initProcess) {
        this.initProcess = initProcess;
    }

    public InitProcess getInitProcess() {
        return initProcess;
    }

    @Override
    void visit(MachineState state) {
        state.onInitEvent(this);
    }
}
