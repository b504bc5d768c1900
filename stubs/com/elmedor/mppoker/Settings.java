// Stand-in for the maker's native poker client (mppoker): the poker client's settings of this device.
package com.elmedor.mppoker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera and microphone grants for video-chat tables, and the preset bet amounts (percent of
 * the pot) the table's betting buttons offer.
 */
public final class Settings {
    private static boolean cameraPermission;
    private static boolean microphonePermission;
    private static final List<Integer> presetBettingAmounts = new ArrayList<>(Arrays.asList(33, 50, 75, 100));

    private Settings() {
    }

    public static void setCameraPermission(boolean granted) {
        cameraPermission = granted;
    }

    public static void setMicrophonePermission(boolean granted) {
        microphonePermission = granted;
    }

    public static List<Integer> getPresetBettingAmounts() {
        return new ArrayList<>(presetBettingAmounts);
    }

    public static void setPresetBettingAmount(int index, int percent) {
        presetBettingAmounts.set(index, percent);
    }
}
