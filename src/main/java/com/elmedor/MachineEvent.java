package com.elmedor;

/**
 * An event of a StateMachine; it calls the handler of its kind on the state it visits.
 */
public abstract class MachineEvent {

    abstract void visit(MachineState state);

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
