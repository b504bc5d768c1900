package com.elmedor;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfLogger;
import com.google.gson.JsonObject;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Makes the view of a lobby row from its widget kind (the entry's "uuid") and style, and binds it
 * to its payload entry. Every row takes the lobby's full width. A divider row is a thin line; a
 * widget kind this build has no view for gets an empty row, so that the rows keep their places.
 */
public final class RowFactory {

    private RowFactory() {
    }

    @NonNull
    public static RowHolder create(@NonNull String tag, @NonNull String style, @NonNull ViewGroup container, @NonNull Fragment fragment) {
        View view = new View(container.getContext());
        int height = 0;
        if ("common-divider-widget".equals(tag)) {
            height = Math.max(1, Math.round(container.getResources().getDisplayMetrics().density));
            view.setBackgroundColor(Color.GRAY);
        } else {
            MfLogger.INSTANCE.info(RowFactory.class, LogModule.LOBBIES, () -> "No row view for widget " + tag + " (style " + style + ")");
        }
        view.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return new RowHolder(view);
    }

    public static void bind(@NonNull RowHolder holder, @NonNull JsonObject json, int position) {
        holder.bind(json, position);
    }
}
