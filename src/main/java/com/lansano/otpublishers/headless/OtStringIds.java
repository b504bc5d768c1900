package com.lansano.otpublishers.headless;

/**
 * Inlined at compile time like the others, so recompile callers after edits.
 */
public abstract class OtStringIds {
    public static final int firstStringId = 2132017540;
    public static final int secondStringId = 2132017891;
}
