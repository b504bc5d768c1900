/*
 * Serializes app init, logout and shutdown as events sent to the StateMachine base, starting in
 * IdleState. Each state's handlers run work, or move on with transitionWithEvent (passing an event
 * along) or transitionTo. Work that finishes asynchronously, a shutdown ending or pre-logout
 * succeeding, reports back through a new sendEvent, so the current state then handles
 * ShutDownDoneEvent or PreLogoutDoneEvent. Events arriving during shutdown are held and replayed
 * when it ends, logout taking priority over init; after logout the machine returns to idle,
 * forwarding any held init.
 */
package com.elmedor;

public class InitStateMachine extends StateMachine {

    private final IdleState idleState = new IdleState("IdleState", "InfraStateMachine_Idle");
    private final InitializedState initializedState = new InitializedState("Initialized", "InfraStateMachine");
    private final InitializingState initializingState = new InitializingState("Initializing", "InfraStateMachine");
    private final ShuttingDownState shuttingDownState = new ShuttingDownState("ShuttingDown", "InfraStateMachine");
    private final LogoutState logoutState = new LogoutState("Logout", "InfraStateMachine");

    public InitStateMachine() {
        super("InfraStateMachine");
        setInitialState(idleState);
    }

    /**
     * A null process is only logged: no event is sent and no callback runs; startLogout and
     * shutDown treat null the same way.
     */
    public void startInit(final InitProcess initProcess) {
        if (initProcess == null) {
            AppLogger.INSTANCE.logError("InfraStateMachine", ErrorCode.ERR_00000009, "getInitProcess() is null!! error!");
            return;
        }
        sendEvent(new InitEvent(initProcess));
    }

    /**
     * True only while the current state is initializedState; any other state, or none, gives
     * false.
     */
    public boolean isInitialized() {
        return getCurrentState() != null && getCurrentState().equals(initializedState);
    }

    public void startLogout(final LogoutProcess logoutProcess) {
        if (logoutProcess == null) {
            AppLogger.INSTANCE.logError("InfraStateMachine", ErrorCode.ERR_0000000B, "logoutProcess is null!! error!");
            return;
        }
        sendEvent(new LogoutEvent(logoutProcess));
    }

    public void shutDown(final ShutDownProcess shutDownProcess) {
        if (shutDownProcess == null) {
            AppLogger.INSTANCE.logError("InfraStateMachine", ErrorCode.ERR_0000000A, "getInitProcess() is null!! error!");
            return;
        }
        sendEvent(new ShutDownEvent(shutDownProcess));
    }

    class IdleState extends MachineState {

        public IdleState(String name, String tag) {
            super(name, tag);
        }

        /**
         * From idle, init and logout each move to their working state with the event passed on; a
         * shutdown request is logged and dropped.
         */
        @Override
        public void onInitEvent(final InitEvent initEvent) {
            InitStateMachine.this.transitionWithEvent(initializingState, initEvent);
        }

        @Override
        public void onLogoutEvent(final LogoutEvent logoutEvent) {
            InitStateMachine.this.transitionWithEvent(logoutState, logoutEvent);
        }

        @Override
        public void onShutDownEvent(final ShutDownEvent shutDownEvent) {
            AppLogger.INSTANCE.logDebug(tag, "shutDownEvent on init. ignore.");
        }
    }

    class InitializingState extends BaseState {

        public InitializingState(final String name, final String tag) {
            super(name, tag);
        }

        /**
         * Runs initProcess synchronously; on success the InitEvent goes on to initializedState,
         * whose onInitEvent calls onSuccess. On an exception the callback gets onFailure and the
         * machine returns to idle without the event.
         */
        @Override
        public void onInitEvent(final InitEvent initEvent) {

            final InitProcess initProcess = initEvent.getInitProcess();
            try {
                initProcess.run();
                AppLogger.INSTANCE.logDebug(tag, "Init finished Successfully! :) ");
                InitStateMachine.this.transitionWithEvent(initializedState, initEvent);
            } catch (Exception error) {
                AppLogger.INSTANCE.logErrorWithException(tag, ErrorCode.ERR_0000000C, "Exception while visiting InitEvent: " + initEvent, error);
                initProcess.getCallback().onFailure(error);
                InitStateMachine.this.transitionTo(idleState);
            }
        }
    }

    class ShuttingDownState extends BaseState {

        /**
         * The process now running; while it is set, later shutdown events start nothing new and
         * only drop a held init.
         */
        private ShutDownProcess shutDownProcess = null;
        /**
         * Init held until shutdown ends; a later logout or shutdown event drops it.
         */
        private InitEvent pendingInit = null;


        public ShuttingDownState(final String name, final String tag) {
            super(name, tag);
        }

        @Override
        public void reset() {
            super.reset();
            shutDownProcess = null;
            pendingInit = null;
        }

        /**
         * super records the init on any held logout as its init-after-logout; this state also
         * keeps it for the case with no logout.
         */
        @Override
        public void onInitEvent(final InitEvent initEvent) {
            super.onInitEvent(initEvent);
            AppLogger.INSTANCE.logDebug(tag, "got init event while processing Shutting Down...");
            pendingInit = initEvent;
        }

        @Override
        public void onLogoutEvent(final LogoutEvent logoutEvent) {
            super.onLogoutEvent(logoutEvent);
            AppLogger.INSTANCE.logDebug(tag, "Got logout event while processing Shutting Down... removing init waiting event");
            pendingInit = null;
        }

        /**
         * A held logout wins over a held init. Example: init then logout during shutdown, and the
         * logout clears pendingInit, so only logout runs; logout then init, and the init is stored
         * on the logout and replayed after it.
         */
        @Override
        public void onShutDownDone(final ShutDownDoneEvent shutDownDone) {

            AppLogger.INSTANCE.logDebug(tag, "Shut down finished successfully! :) ");
            if (pendingLogout != null) {
                AppLogger.INSTANCE.logDebug(tag, "Logout event waiting, logging out...");
                InitStateMachine.this.transitionWithEvent(logoutState, pendingLogout);
            } else if (pendingInit != null) {
                AppLogger.INSTANCE.logDebug(tag, "Init event waiting, moving to initialized...");
                InitStateMachine.this.transitionWithEvent(initializingState, pendingInit);
            } else {
                InitStateMachine.this.transitionTo(idleState);
            }
        }

        @Override
        public void onShutDownEvent(final ShutDownEvent shutDownEvent) {
            super.onShutDownEvent(shutDownEvent);

            // The first shutdown event starts the process; its completion callback sends
            // ShutDownDoneEvent back through the machine, handled in onShutDownDone.
            if (shutDownProcess == null) {
                shutDownProcess = shutDownEvent.getShutDownProcess();
                shutDownProcess.shutDown(new ShutDownListener() {
                    @Override
                    public void onShutDownFinished() {
                        InitStateMachine.this.sendEvent(new ShutDownDoneEvent());
                    }
                });
            } else {
                AppLogger.INSTANCE.logDebug(tag, "got shutDown event while processing Shutting Down... removing waiting init event if exists.");
                pendingInit = null;
            }
        }
    }

    class InitializedState extends MachineState {

        public InitializedState(String name, String tag) {
            super(name, tag);
        }

        /**
         * Init is already done, so a repeated init only gets onSuccess.
         */
        @Override
        public void onInitEvent(final InitEvent initEvent) {
            AppLogger.INSTANCE.logDebug(tag, "Initialized! calling onInitSucceed callback");
            initEvent.getInitProcess().getCallback().onSuccess();
        }

        /**
         * Marks the logout as coming from an initialized app, so runLogout skips initForLogout.
         */
        @Override
        public void onLogoutEvent(final LogoutEvent logoutEvent) {
            logoutEvent.setInitialized(true);
            InitStateMachine.this.transitionWithEvent(logoutState, logoutEvent);
        }

        @Override
        public void onShutDownEvent(final ShutDownEvent shutDownEvent) {
            InitStateMachine.this.transitionWithEvent(shuttingDownState, shutDownEvent);
        }
    }

    /**
     * Runs logout in steps: initForLogout when needed, preLogout, PreLogoutDoneEvent,
     * shutDownForLogout, ShutDownDoneEvent, logout, then the success callback and a return to
     * idle.
     */
    class LogoutState extends MachineState {

        /**
         * Init to replay after logout; set by init events or by the logout's init-after-logout,
         * cleared by a shutdown event.
         */
        private InitEvent initEvent = null;
        private LogoutEvent logoutEvent;

        public LogoutState(final String name, final String tag) {
            super(name, tag);
        }

        @Override
        public void reset() {
            super.reset();
            initEvent = null;
            logoutEvent = null;
        }

        @Override
        public void onInitEvent(final InitEvent newInitEvent) {
            this.initEvent = newInitEvent;
        }

        /**
         * Only the first logout starts work, and its init-after-logout replaces any init stored so
         * far; later logouts are logged and ignored.
         */
        @Override
        public void onLogoutEvent(final LogoutEvent newLogoutEvent) {
            if (logoutEvent == null) {
                this.logoutEvent = newLogoutEvent;

                initEvent = newLogoutEvent.getInitAfterLogout();

                runLogout();
            } else
                AppLogger.INSTANCE.logDebug(tag, "got logout event while processing logout.. ignoring event");
        }

        /**
         * Synchronous exceptions from initForLogout or preLogout, and failures reported to
         * onPreLogoutFailed, all end in failLogout, which calls onFailure and returns to idle with
         * any held init.
         */
        private void runLogout() {

            AppLogger.INSTANCE.logDebug(tag, "Stating logout process...");
            final LogoutProcess process = logoutEvent.getLogoutProcess();
            try {
                if (!logoutEvent.isInitialized()) {
                    AppLogger.INSTANCE.logDebug(tag, "initForLogout...");
                    process.initForLogout();
                }

                AppLogger.INSTANCE.logDebug(tag, "preLogout...");
                process.preLogout(new PreLogoutListener() {

                    @Override
                    public void onPreLogoutSucceeded() {
                        InitStateMachine.this.sendEvent(new PreLogoutDoneEvent());
                    }

                    @Override
                    public void onPreLogoutFailed(Exception error) {
                        AppLogger.INSTANCE.logException(LogoutState.this.tag, "error while preLogoutFailed: ", error);
                        failLogout(error, process);
                    }
                });

            } catch (Exception error) {
                AppLogger.INSTANCE.logException(tag, "error while logout: ", error);
                failLogout(error, process);
            }
        }

        private void failLogout(final Exception error, final LogoutProcess logoutProcess) {
            logoutProcess.getCallback().onFailure(error);
            returnToInitOrIdle();
        }

        @Override
        public void onPreLogoutDone(final PreLogoutDoneEvent preLogoutDone) {
            AppLogger.INSTANCE.logDebug(tag, "shutDownForLogout...");
            logoutEvent.getLogoutProcess().shutDownForLogout(new ShutDownListener() {
                @Override
                public void onShutDownFinished() {
                    InitStateMachine.this.sendEvent(new ShutDownDoneEvent());
                }
            });
        }

        /**
         * logout runs synchronously here, then the callback gets onSuccess before the return to
         * idle.
         */
        @Override
        public void onShutDownDone(final ShutDownDoneEvent shutDownDone) {

            AppLogger.INSTANCE.logDebug(tag, "logout...");
            final LogoutProcess logoutProcess = logoutEvent.getLogoutProcess();
            logoutProcess.logout();

            completeLogout(logoutProcess);
        }

        private void completeLogout(final LogoutProcess logoutProcess) {
            logoutProcess.getCallback().onSuccess();
            returnToInitOrIdle();
        }

        /**
         * A shutdown request during logout only drops the held init.
         */
        @Override
        public void onShutDownEvent(final ShutDownEvent shutDownEvent) {
            initEvent = null;
        }

        // Goes back to idle, handing over the init event that arrived during logout, if any
        private void returnToInitOrIdle() {
            if (initEvent != null) {
                InitStateMachine.this.transitionWithEvent(idleState, initEvent);
            } else {
                InitStateMachine.this.transitionTo(idleState);
            }
        }
    }

    /**
     * Base for states doing work: it holds a logout arriving mid-work in pendingLogout and keeps
     * that logout's init-after-logout in step with later init and shutdown events.
     */
    abstract class BaseState extends MachineState {

        LogoutEvent pendingLogout = null;

        public BaseState(final String name, final String tag) {
            super(name, tag);
        }

        @Override
        public void reset() {
            pendingLogout = null;
        }

        @Override
        public void onInitEvent(final InitEvent initEvent) {
            if (pendingLogout != null) {
                pendingLogout.setInitAfterLogout(initEvent);
                AppLogger.INSTANCE.logDebug(tag, "Logout event waiting, init after logout is NOT null ");
            }
        }

        /**
         * Storing a new logout clears its init-after-logout, so only an init arriving after this
         * logout is replayed; a shutdown after it clears that again.
         */
        @Override
        public void onLogoutEvent(final LogoutEvent logoutEvent) {
            pendingLogout = logoutEvent;
            logoutEvent.setInitAfterLogout(null);
            AppLogger.INSTANCE.logDebug(tag, "Logout event waiting, init after logout is null ");
        }

        @Override
        public void onShutDownEvent(final ShutDownEvent shutDownEvent) {
            if (pendingLogout != null) {
                pendingLogout.setInitAfterLogout(null);
                AppLogger.INSTANCE.logDebug(tag, "Logout event waiting, init after logout is null ");
            }
        }
    }
}
