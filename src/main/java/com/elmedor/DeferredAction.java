package com.elmedor;

import com.elmedor.casinog.App;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mf.MfScreenNames;
import com.elmedor.mpsrv.UserInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * An action that needs a real-money account. It runs its callback with whether the account may
 * play for real money, at once when the user is logged in, else once the user has logged in.
 */
public class DeferredAction {

    public interface Callback {
        void onResult(boolean allowed);
    }

    /**
     * MfRAMService holds its listeners weakly: the ones waiting for a login are kept here.
     */
    static final Set<EndpointListener> waitingForLogin = new HashSet<>();

    public void start(final Callback callback) {
        if (MfRAMService.getInstance().isLoggedIn()) {
            callback.onResult(isAllowed());
            return;
        }
        waitForLogin(() -> callback.onResult(isAllowed()));
    }

    public void run(Callback callback) {
        start(callback);
    }

    /**
     * The account may not play for real money yet: the real-money form asks for what it lacks.
     */
    public void handleFailure() {
        Navigator2.getInstance().navigate(null,
                ScreenActionHandler.createScreenActionWithMode("sn.rmf", MfScreenNames.MfPresentationMode.ADAPT));
    }

    /**
     * Runs the task on the main thread after the current work.
     */
    public void post(Runnable task) {
        App.sHandler.post(task);
    }

    /**
     * Runs the task once, at the next login; a cancelled login flow drops it.
     */
    static void waitForLogin(final Runnable task) {
        waitingForLogin.add(new EndpointListener() {
            @Override
            public void onEventLogin(String loginMode) {
                destroy();
                task.run();
            }

            @Override
            public void onEventLoginFlowCancelled() {
                destroy();
            }

            @Override
            public void destroy() {
                super.destroy();
                waitingForLogin.remove(this);
            }
        });
    }

    private static boolean isAllowed() {
        UserInfo userInfo = MfRAMService.getInstance().getUserInfo();
        return userInfo != null && userInfo.getIsRealMoneyOk();
    }
}
