/*
 * Wraps the base lobby fragment's rows view in a vertical LinearLayout with a horizontally
 * scrolling menu on top. The rows view is detached from any parent before it is added, and takes
 * the remaining height by weight. The menu is rebuilt from the "pkr-lobby-menu" layout sections
 * whenever the base class redraws its rows. Every LobbyItemViewHolder made for it is kept in
 * menuHolders, so it can be unbound before its views are dropped, both on rebuild and on destroy.
 */
package com.elmedor.casinog.fragments.lobby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.LobbyItemViewHolder;
import com.elmedor.casinog.models.LobbyItem;
import com.elmedor.casinog.models.LobbySection;
import com.elmedor.mf.MfLobbyService;

import java.util.ArrayList;
import java.util.List;

/**
 * The poker lobby: the "pkr-lobby-menu" items in a bar over the poker home rows.
 */
public class PokerLobbyBarFragment extends AbstractLobbyFragment {

    /**
     * The holders of the entries now in the menu. clearMenu empties this list together with the
     * menu's views, so the two stay in step.
     */
    private final List<LobbyItemViewHolder> menuHolders = new ArrayList<>();
    private LinearLayout menu;

    public static PokerLobbyBarFragment newInstance() {
        return new PokerLobbyBarFragment();
    }

    /**
     * The wizard the lobby bar's search item opens.
     */
    public String getLobbyBarWizardName() {
        return "sn.wizard";
    }

    @NonNull
    @Override
    public String gaiScreenName() {
        return "sn.poker";
    }

    @Override
    protected String getPayloadKey() {
        // The rows key is asked of the lobby service on each call rather than fixed here.
        return MfLobbyService.getInstance().getPokerHomeRowsKey();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rows = super.onCreateView(inflater, container, savedInstanceState);
        // ViewGroup.addView throws if the child already has a parent, so the rows view is detached
        // before it goes into root.
        if (rows.getParent() instanceof ViewGroup) {
            ((ViewGroup) rows.getParent()).removeView(rows);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        menu = new LinearLayout(inflater.getContext());
        showMenu();
        HorizontalScrollView menuBar = new HorizontalScrollView(inflater.getContext());
        menuBar.addView(menu);
        root.addView(menuBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the rows fill all the height the menu bar leaves.
        root.addView(rows, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * The menu follows the configuration as the rows do.
     */
    @Override
    void redrawRows(boolean forceUpdateRows) {
        // menu is created in onCreateView; before that there is nothing to draw the menu into, so
        // only the rows redraw.
        if (menu != null) {
            showMenu();
        }
        super.redrawRows(forceUpdateRows);
    }

    private void showMenu() {
        clearMenu();
        // Each section is cast to LobbySection. A section with a null item list is treated as
        // empty.
        for (Object section : MfLobbyService.getInstance().getLayoutSections("pkr-lobby-menu")) {
            List<LobbyItem> items = ((LobbySection) section).getLobbyItems();
            for (LobbyItem item : items == null ? new ArrayList<LobbyItem>() : items) {
                // Items whose visibility is false get no view and no holder.
                if (item.getVisibility()) {
                    TextView view = new TextView(menu.getContext());
                    // Converts 12dp to pixels: at density 2.0 the padding is 24 px, and at 1.5 it
                    // is 18 px.
                    int padding = Math.round(12 * getResources().getDisplayMetrics().density);
                    view.setPadding(padding, padding, padding, padding);
                    LobbyItemViewHolder holder = new LobbyItemViewHolder(view, "pkr-lobby-menu", this, false);
                    holder.bind(item);
                    menu.addView(view);
                    menuHolders.add(holder);
                }
            }
        }
    }

    /**
     * clearMenu needs menu to be set, so it must run only after onCreateView. Holders are unbound
     * before the list and views are dropped.
     */
    private void clearMenu() {
        for (LobbyItemViewHolder holder : menuHolders) {
            holder.unbind();
        }
        menuHolders.clear();
        menu.removeAllViews();
    }

    @Override
    public void onDestroyView() {
        // The menu's holders are released before the base class tears down its own view.
        clearMenu();
        super.onDestroyView();
    }
}
