/*
 * Double dispatch: the event hands itself to the current state's onPreLogoutDone.
 */
package com.elmedor;

public class PreLogoutDoneEvent extends MachineEvent {

    @Override
    void visit(MachineState state) {
        state.onPreLogoutDone(this);
    }
}
