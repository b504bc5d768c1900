package com.elmedor;

import com.elmedor.mf.MfRAMService;
import com.elmedor.mpsrv.PYRUserFlags;
import com.elmedor.mpsrv.UserInfo;

/**
 * An action that needs a real-money account: the callback hears whether the logged-in player may
 * play for real money; when not, the caller sends the player to the real-money form.
 */
public class DeferredAction {

    public interface Callback {
        void onResult(boolean allowed);
    }

    public void start(Callback callback) {
        UserInfo userInfo = MfRAMService.getInstance().getUserInfo();
        callback.onResult(MfRAMService.getInstance().isLoggedIn() && userInfo != null && userInfo.hasUserFlag(PYRUserFlags.PYRFLG_RealMoneyOk));
    }
}
