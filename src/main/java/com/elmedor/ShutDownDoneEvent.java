/*
 * An event that hands itself to the current state's onShutDownDone handler.
 */
package com.elmedor;

public class ShutDownDoneEvent extends MachineEvent {

    @Override
    void visit(MachineState state) {
        state.onShutDownDone(this);
    }
}
