/*
 * Downloads an app update while showing its progress. onCreateView builds the prompt, reads the
 * update details from the cfg app_updates element and starts a background thread that runs
 * download. download tries the URLs in order, streaming each into update.apk in the cache
 * directory while hashing the bytes with MD5, and stops at the first file whose digest equals the
 * expected checksum. Progress and the final message are posted back to the views, because Android
 * allows view changes only on the main thread; the result is a key that LocalizedStrings
 * translates.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmedor.FragmentNavigator;
import com.elmedor.LocalizedStrings;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyServiceExt;
import com.elmedor.mf.UpdateChecker;
import com.elmedor.mpsrv.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ro.elmedor.casino.R;

/**
 * The progress of an app update: the update the configuration gives (cfg.app_updates) is
 * downloaded from its URLs in turn, until a download matches its checksum (the md5, in hex).
 */
public class UpdateProgressFragment extends Fragment {

    public static UpdateProgressFragment newInstance() {
        return new UpdateProgressFragment();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_prompt, container, false);
        TextView message = view.findViewById(R.id.promptMessage);
        ProgressBar progress = view.findViewById(R.id.promptProgress);
        ((TextView) view.findViewById(R.id.promptTitle)).setText(LocalizedStrings.translate("TXTCLI_Updating"));
        progress.setVisibility(View.VISIBLE);
        // A maximum of 100 matches the whole percent that download computes.
        progress.setMax(100);
        Button close = view.findViewById(R.id.promptPrimary);
        close.setText(LocalizedStrings.translate("TXTCLI_Close"));
        close.setOnClickListener(v -> FragmentNavigator.close(this));
        // The details are read once here, on the main thread, before the thread starts; the thread
        // only uses them.
        UpdateChecker.UpdateDetails details = UpdateChecker.getUpdateDetails(MfJson.toObject(MfLobbyServiceExt.getElement("cfg", "app_updates")));
        // Every attempt writes to this same file, overwriting what an earlier attempt left.
        File target = new File(inflater.getContext().getCacheDir(), "update.apk");
        // Network access runs off the main thread, where Android does not allow it.
        new Thread(() -> {
            String result = download(details, target, progress);
            message.post(() -> message.setText(LocalizedStrings.translate(result)));
        }).start();
        return view;
    }

    /**
     * The key of the text to show: downloaded, or failed when no URL gave a file with the checksum.
     */
    private static String download(UpdateChecker.UpdateDetails details, File target, ProgressBar progress) {
        for (URL url : details.getUpdateUrls()) {
            try {
                URLConnection connection = url.openConnection();
                // -1 when the server sends no length; the percent then stays at 0 for the whole
                // download.
                long length = connection.getContentLengthLong();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                // DigestInputStream feeds every byte read into md5, so the hash covers exactly the
                // bytes written to target; try-with-resources closes both streams before the
                // digest is checked.
                try (InputStream in = new DigestInputStream(connection.getInputStream(), md5);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int shown = -1;
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Multiplying before dividing keeps the percent exact, e.g. 4096000 of
                        // 8192000 bytes gives 409600000 / 8192000 = 50.
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        // Posting only on a change sends at most one update per percent step
                        // instead of one per 8192-byte buffer; with an unknown length a single 0
                        // is posted.
                        if (percent != shown) {
                            shown = percent;
                            progress.post(() -> progress.setProgress(percent));
                        }
                    }
                }
                // %032x pads with zeros to 32 hex digits, the length of an MD5 in hex, so a digest
                // starting with zero bytes still compares correctly; letter case is ignored.
                if (String.format("%032x", new BigInteger(1, md5.digest())).equalsIgnoreCase(details.getChecksum())) {
                    return "TXTCLI_Update_downloaded";
                }
            } catch (IOException | NoSuchAlgorithmException e) {
                // A failing URL is logged and the loop moves on to the next one.
                Logger.log(true, "update download from " + url + " failed: " + e);
            }
            // Reached after a checksum mismatch or an exception, so the bad file is removed before
            // the next attempt; a match returns earlier and keeps the file.
            target.delete();
        }
        // Also the result when the update has no URLs at all.
        return "TXTCLI_Update_failed";
    }
}
