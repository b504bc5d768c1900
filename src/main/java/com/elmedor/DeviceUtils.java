package com.elmedor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.elmedor.casinog.App;

/**
 * How the app was installed on the device, and its page in the store.
 */
public final class DeviceUtils {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private DeviceUtils() {
    }

    /**
     * The app updates through the store when the store installed it.
     */
    public static boolean isStoreUpdateSupported() {
        return isPlayStoreInstall();
    }

    @SuppressWarnings("deprecation")
    public static boolean isPlayStoreInstall() {
        Context context = App.getContext();
        PackageManager packageManager = context.getPackageManager();
        return PLAY_STORE_PACKAGE.equals(packageManager.getInstallerPackageName(context.getPackageName()));
    }

    /**
     * Opens the app's page in the store.
     */
    public static void openStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                .setPackage(PLAY_STORE_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
