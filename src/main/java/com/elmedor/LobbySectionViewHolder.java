package com.elmedor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A lobby row showing a section of the lobby (a category's games), styled by its configuration key.
 */
public class LobbySectionViewHolder extends FragmentRowHolder {

    public LobbySectionViewHolder(@NonNull View itemView, String configKey, Fragment fragment) {
        super(itemView, configKey, fragment);
    }
}
