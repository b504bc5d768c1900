/*
 * Zero-argument function whose invoke returns MfRAMService.getInstance(); SessionHelper uses its
 * INSTANCE to initialize a lazy field.
 */
package com.elmedor;

import com.elmedor.mf.MfRAMService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RamServiceProvider extends Lambda implements Function0 {

    public static final RamServiceProvider INSTANCE = new RamServiceProvider();

    RamServiceProvider() {
        super(0);
    }

    @Override
    public final MfRAMService invoke() {
        return MfRAMService.getInstance();
    }

}
