/*
 * A no-argument Kotlin lambda, shared as INSTANCE, that builds a new emulator client on each
 * invoke; the delegate's lazy client uses it.
 */
package com.elmedor;

import com.elmedor.casinog.network.GeoComplyEmulatorClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GeoComplyClientFactory extends Lambda implements Function0 {
	public static final GeoComplyClientFactory INSTANCE = new GeoComplyClientFactory();

	GeoComplyClientFactory() {
		super(0);
	}

	@Override
	public final GeoComplyEmulatorClient invoke() {
		return new GeoComplyEmulatorClient();
	}
}
