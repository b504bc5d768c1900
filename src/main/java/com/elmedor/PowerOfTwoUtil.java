package com.elmedor;

public final class PowerOfTwoUtil {
    private PowerOfTwoUtil() {
    }

    /** The smallest power of two that is not below value, for value from 1 to 2^30. */
    public static int roundUp(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
