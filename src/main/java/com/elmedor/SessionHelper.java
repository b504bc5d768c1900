/*
 * Static session helpers for logging the user out, reporting Google Play services state and
 * reading user flags. MfRAMService is fetched through a Lazy on first use and cached for later
 * calls.
 */
package com.elmedor;

import com.google.android.gms.common.GoogleApiAvailability;
import com.elmedor.casinog.App;
import com.elmedor.mf.MfRAMService;
import com.elmedor.mpsrv.Authentication;
import com.elmedor.mpsrv.PYRUserFlags;
import com.elmedor.mpsrv.UserInfo;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SessionHelper {
    @NotNull
    public static final SessionHelper instance = new SessionHelper();

    @NotNull
    private static final Lazy ramService$delegate = LazyKt.lazy(RamServiceProvider.INSTANCE);

    private SessionHelper() {

    }

    public static final void logout() {
        // Mask 1 marks keepLoggedIn as defaulted, so this logs out with keepLoggedIn false.
        logoutDefaulted(false, 1, null);
    }

    public static final void logoutUser(boolean keepLoggedIn) {
        // Does nothing unless the user is logged in. keepLoggedIn false asks AutoLogoutPolicy to
        // dismiss the lobby; logout is then requested, and if the app handles external activities,
        // the last resumed one is dismissed.
        if (instance.getRamService().isLoggedIn()) {
            boolean shouldDismissLobby = !keepLoggedIn;
            AutoLogoutPolicy.onLogout(shouldDismissLobby);
            Authentication.requestLogout(true);
            ExternalActivityApp app = App.getInstance();
            if (app.shouldHandleWithExternalActivity())
                app.dismissLastResumedExternalActivity();
        }
    }

    /**
     * Bit 1 of defaultsMask forces keepLoggedIn to false, and marker is ignored. Example: (true,
     * 1, null) logs out with false, while (true, 0, null) logs out with true.
     */
    public static void logoutDefaulted(
        boolean keepLoggedIn,
        int defaultsMask,
        Object marker) {

        if ((defaultsMask & 1) != 0)
            keepLoggedIn = false;

        SessionHelper.logoutUser(keepLoggedIn);
    }

    public static final String getPlayServicesStatus() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.getContext());
        // Turns the availability code into its readable error string.
        return GoogleApiAvailability.getInstance().getErrorString(status);
    }

    public static final int getPlayServicesApkVersion() {
        return GoogleApiAvailability.getInstance().getApkVersion(App.getContext());
    }

    private final MfRAMService getRamService() {
        return (MfRAMService) ramService$delegate.getValue();
    }

    public final boolean isCvlExcluded() {
        UserInfo userInfo = getRamService().getUserInfo();
        // Missing user info counts as not having the flag.
        return (userInfo != null) ? userInfo.hasUserFlag(PYRUserFlags.PYRFLG_CvlExcluded) : false;
    }

    public final boolean hasUkSpendBudgetLimit() {
        UserInfo userInfo = getRamService().getUserInfo();
        return (userInfo != null) ? userInfo.hasUserFlag(PYRUserFlags.PYRFLG_HasUkSpendBudgetLimit) : false;
    }
}
