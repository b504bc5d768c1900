package com.elmedor;

/**
 * Membership tests on string arrays.
 */
public final class StringArrayChecks {
    public static final StringArrayChecks instance = new StringArrayChecks();

    private StringArrayChecks() {
    }

    /**
     * True when the array holds the value; a null value is in no array.
     */
    public boolean containsValue(String value, String[] values) {
        if (value != null) {
            for (String candidate : values) {
                if (value.equals(candidate)) {
                    return true;
                }
            }
        }
        return false;
    }
}
