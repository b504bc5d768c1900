/*
 * Creates the row holder for a lobby payload entry. create maps the widget tag to a holder type
 * and its view, and each layout is inflated against the container without being attached, so the
 * caller adds the view itself. bind then passes the entry and its position on to that holder.
 * Every view gets FlexboxLayout params, so the views are meant for a flexbox container.
 */
package com.elmedor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elmedor.casinog.views.loyalty.LoyaltyLobbyWidgetView;
import com.elmedor.casinog.views.viewholders.RacesHeaderViewHolder;
import com.elmedor.casinog.views.viewholders.WidgetLobbyWebHolder;
import com.elmedor.mf.LogModule;
import com.elmedor.mf.MfLogger;
import com.google.gson.JsonObject;
import com.google.android.flexbox.FlexboxLayout;

import ro.elmedor.casino.R;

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
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        RowHolder holder;
        switch (tag) {
            case "widget-lobby-top-cell-web":
            case "widget-lobby-web":
                // Both web tags share one holder, and the style is passed on for that holder to
                // use.
                holder = new WidgetLobbyWebHolder(inflater.inflate(R.layout.lobby_web, container, false), style, fragment);
                break;
            case "casino-races-lobby-widget":
                holder = new RacesHeaderViewHolder(inflater.inflate(R.layout.races_header, container, false), true);
                break;
            case "lobby-item-widget":
                // Built in code rather than inflated: a text view with 12dp of padding, converted
                // to pixels by the screen density, for example 24px at density 2.0.
                TextView itemView = new TextView(container.getContext());
                int padding = Math.round(12 * container.getResources().getDisplayMetrics().density);
                itemView.setPadding(padding, padding, padding, padding);
                holder = new LobbyItemViewHolder(itemView, style, fragment, false);
                break;
            case "mosaic-lobby-widget":
                holder = new MosaicLobbyViewHolder(inflater.inflate(R.layout.list_screen, container, false), style, fragment);
                break;
            case "category-groups-widget":
                holder = new CategoryGroupsHolder(new RecyclerView(container.getContext()), style, fragment);
                break;
            case "loyalty-lobby-widget":
                holder = new BaseViewHolder(new LoyaltyLobbyWidgetView(container.getContext(), null));
                break;
            default:
                View view = new View(container.getContext());
                // The height stays 0 for an unknown tag, so its placeholder takes no vertical
                // space.
                int height = 0;
                if ("common-divider-widget".equals(tag)) {
                    // A divider is one dp high, rounded, but never less than one pixel: at density
                    // 0.4 the rounding gives 0 and max raises it to 1, while at density 3.0 it is
                    // 3px.
                    height = Math.max(1, Math.round(container.getResources().getDisplayMetrics().density));
                    view.setBackgroundColor(Color.GRAY);
                } else {
                    // The message is a lambda, so its text is built only when it is invoked.
                    MfLogger.INSTANCE.info(RowFactory.class, LogModule.LOBBIES, () -> "No row view for widget " + tag + " (style " + style + ")");
                }
                view.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                // Returns early so the wrap-content params below do not replace the height just
                // set for the divider or placeholder.
                return new RowHolder(view);
        }
        // Each built holder's view gets full width and a height that wraps its content.
        holder.itemView.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    /**
     * Callers bind through this method without needing to know which holder subtype create
     * returned.
     */
    public static void bind(@NonNull RowHolder holder, @NonNull JsonObject json, int position) {
        holder.bind(json, position);
    }
}
