/*
 * Overrides the base class's hook that takes a byte array, returning text decoded by TextCodec in
 * FULL mode with the app context and the app's default charset.
 */
package com.elmedor;

public class BinaryMessageTextConverter extends com.liveperson.messaging.background.a {
    public BinaryMessageTextConverter(BackgroundTaskConfig backgroundTaskConfig) {
        super(backgroundTaskConfig);
    }

    @Override // com.liveperson.messaging.background.a
    protected String s(byte[] bytes) {
        return TextCodec.decode(AppContextProvider.getAppContext(), bytes, AppContextProvider.getDefaultCharset(), TextCodec.Mode.FULL, null);
    }
}
