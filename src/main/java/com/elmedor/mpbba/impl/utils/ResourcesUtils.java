/*
 * Reads a named asset of the app whole into memory and hands it, decoded as UTF-8, to the
 * listener. An IOException from opening, reading or closing the asset goes to onError instead.
 */
package com.elmedor.mpbba.impl.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's asset files.
 */
public final class ResourcesUtils {

    public interface FileReaderListener {
        void onResult(String fileContents);

        void onError(Exception exception);
    }

    /**
     * The class has only static members, so it cannot be instantiated.
     */
    private ResourcesUtils() {
    }

    /**
     * The listener hears the whole file as UTF-8 text, or the error that stopped the read.
     */
    public static void readAssetFile(@NonNull Context context, @NonNull String fileName, @NonNull FileReaderListener listener) {
        // try-with-resources closes the stream after the listener's onResult has run, and an
        // IOException from that close also reaches onError.
        try (InputStream input = context.getAssets().open(fileName)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the file. A shorter read writes only its count of
            // bytes.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // Decoding starts only once every byte is collected, so a multi-byte UTF-8 character
            // split across two 8192-byte chunks still decodes whole.
            listener.onResult(new String(output.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            listener.onError(e);
        }
    }
}
