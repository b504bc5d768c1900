package com.elmedor;

import java.util.ArrayDeque;

/**
 * A state machine whose current state handles each event. Events sent while one is being handled
 * wait their turn, so a state always finishes handling one event before it sees the next.
 */
public class StateMachine {

    protected final String name;
    private final ArrayDeque<MachineEvent> events = new ArrayDeque<>();
    private MachineState currentState;
    private boolean handling;

    public StateMachine(String name) {
        this.name = name;
    }

    protected void setInitialState(MachineState state) {
        currentState = state;
    }

    public MachineState getCurrentState() {
        return currentState;
    }

    public void sendEvent(MachineEvent event) {
        events.addLast(event);
        if (handling) {
            return;
        }
        handling = true;
        try {
            while (!events.isEmpty()) {
                events.removeFirst().visit(currentState);
            }
        } finally {
            handling = false;
        }
    }

    /** Enters the state afresh: it forgets what it held from an earlier visit. */
    protected void transitionTo(MachineState state) {
        AppLogger.INSTANCE.logDebug(name, currentState.name + " -> " + state.name);
        currentState = state;
        state.reset();
    }

    /** Enters the state and hands it the event that brought it there. */
    protected void transitionWithEvent(MachineState state, MachineEvent event) {
        transitionTo(state);
        event.visit(state);
    }
}
