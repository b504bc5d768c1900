package com.elmedor;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfLogger;

import kotlin.Unit;

/**
 * Messages to the player that are also logged: a dialog over the given fragment's activity, else
 * over the host activity the engine is bound to, else a toast.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void showMessage(String message, Fragment from, boolean cancelable) {
        showMessageWithAction(message, from, cancelable, null);
    }

    /**
     * The action runs when the message's OK is tapped.
     */
    public static void showMessageWithAction(String message, Fragment from, boolean cancelable, Runnable action) {
        MfLogger.INSTANCE.info(AnalyticsLogger.class, LogModule.GENERAL, () -> "message shown: " + message);
        MainThreadRunner.run(() -> {
            Context context = from != null && from.getActivity() != null ? from.getActivity() : Navigator2.getInstance().getConsumerActivity();
            if (context == null) {
                Toaster.show(message, "AnalyticsLogger");
            } else {
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setCancelable(cancelable)
                        .setPositiveButton(android.R.string.ok, action == null ? null : (dialog, which) -> action.run())
                        .show();
            }
            return Unit.INSTANCE;
        });
    }

    /** A refused entry of a form, e.g. a mobile number another account holds. */
    public static void report(String value, String nodeName, boolean isNeedDeposit) {
        MfLogger.INSTANCE.warn(AnalyticsLogger.class, LogModule.GENERAL, () -> "report " + nodeName + ": " + value + (isNeedDeposit ? " (before deposit)" : ""));
    }

    public static void log(String message, String tag) {
        MfLogger.INSTANCE.info(AnalyticsLogger.class, LogModule.GENERAL, () -> tag + ": " + message);
    }

    public static void logError(String message, String screenName) {
        MfLogger.INSTANCE.fail(AnalyticsLogger.class, LogModule.GENERAL, () -> screenName + ": " + message);
    }

    public static void logWarning(String message, String screenName) {
        MfLogger.INSTANCE.warn(AnalyticsLogger.class, LogModule.GENERAL, () -> screenName + ": " + message);
    }
}
