package com.lansano.otpublishers.headless;

/**
 * Compile-time constants are copied into callers, so recompile every user after changing one.
 */
public abstract class OtDrawableIds {
    public static final int firstDrawableId = 2131231191;
    public static final int secondDrawableId = 2131231395;
    public static final int thirdDrawableId = 2131231909;
    public static final int fourthDrawableId = 2131231910;
}
