package com.elmedor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ro.elmedor.casino.R;

/**
 * The views of the casino races header (races_header): the races button, the terms label and the
 * races logo.
 */
public final class ViewBindings {
    public final Button button;
    public final TextView label;
    public final ImageView logo;

    private ViewBindings(View root) {
        button = root.findViewById(ViewIds.raceButton);
        label = root.findViewById(ViewIds.racesLabel);
        logo = root.findViewById(R.id.racesLogo);
    }

    public static ViewBindings bind(View root) {
        return new ViewBindings(root);
    }
}
