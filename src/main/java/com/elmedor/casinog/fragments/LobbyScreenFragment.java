/*
 * Builds a scrolling vertical list from the named lobby layout. The title is the first row,
 * followed by one row for each visible item, each bound through a LobbyItemViewHolder. Items with
 * no variant and with a page id open that page through Navigator2 when tapped. When the lobby
 * reloads, the rows are rebuilt if a view exists. Holders are unbound before each rebuild and when
 * the view is destroyed. A target screen, if given, opens only on first creation.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.AuxStateListener;
import com.elmedor.LobbyItemViewHolder;
import com.elmedor.LocalizedStrings;
import com.elmedor.Navigator2;
import com.elmedor.ScreenActionHandler;
import com.elmedor.casinog.models.LobbyItem;
import com.elmedor.casinog.models.LobbySection;
import com.elmedor.mf.MfLobbyService;

import java.util.ArrayList;
import java.util.List;

/**
 * A lobby screen built from an ACMS layout (settings and the like): its title and the layout's
 * items, one per line. An item with a variant does what its variant does; one with a page opens
 * that screen. A target screen opens at once over it.
 */
public class LobbyScreenFragment extends BaseNavigationBarFragment {

    public enum DisplayFlag {
        NONE
    }

    /**
     * These are the argument keys that the full newInstance writes and that the getters and
     * lifecycle methods read back.
     */
    private static final String TITLE = "lobbyScreen.title";
    private static final String LAYOUT = "lobbyScreen.layout";
    private static final String SCREEN_NAME = "lobbyScreen.screenName";
    private static final String TARGET = "lobbyScreen.target";
    private static final String LEFT_BACK_BUTTON = "lobbyScreen.leftBackButton";

    /**
     * Holds the holders bound to the current rows so clearItems can unbind them before a rebuild
     * or teardown.
     */
    private final List<LobbyItemViewHolder> holders = new ArrayList<>();
    /**
     * The row container. It is null outside the view's lifetime, which the reload listener checks.
     */
    private LinearLayout list;

    private final AuxStateListener reloadListener = new AuxStateListener() {
        @Override
        public void onLobbyReload(boolean identical) {
            // A reload can arrive after onDestroyView has nulled the list. Without this check,
            // showItems would fail on list.getContext().
            if (list != null) {
                showItems();
            }
        }
    };

    public static LobbyScreenFragment newInstance(String titleKey, String layout, boolean flag, String screenName, DisplayFlag displayFlag) {
        // Defaults: no banner, no target, and a left back button.
        return newInstance(titleKey, layout, flag, screenName, displayFlag, false, null);
    }

    public static LobbyScreenFragment newInstance(String titleKey, String layout, boolean flag, String screenName,
                                                  DisplayFlag displayFlag, boolean withBanner, String target) {
        return newInstance(titleKey, layout, flag, screenName, displayFlag, withBanner, target, true);
    }

    public static LobbyScreenFragment newInstance(String titleKey, String layout, boolean flag, String screenName,
                                                  DisplayFlag displayFlag, boolean withBanner, String target,
                                                  boolean showLeftBackButton) {
        // Only the title key, layout, screen name, target and back-button choice go into the
        // arguments.
        LobbyScreenFragment fragment = new LobbyScreenFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, titleKey);
        args.putString(LAYOUT, layout);
        args.putString(SCREEN_NAME, screenName);
        args.putString(TARGET, target);
        args.putBoolean(LEFT_BACK_BUTTON, showLeftBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String gaiScreenName() {
        return requireArguments().getString(SCREEN_NAME);
    }

    @Override
    public String getTitleText() {
        // A missing title key is treated as the empty string before localizing.
        return LocalizedStrings.INSTANCE.localize(requireArguments().getString(TITLE, ""));
    }

    @Override
    public boolean showLeftBackButton() {
        // Defaults to true when the argument is absent.
        return requireArguments().getBoolean(LEFT_BACK_BUTTON, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list must exist before showItems, which takes its context from it.
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        showItems();
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(list);
        return scrollView;
    }

    /**
     * The title and the layout's visible items; again when the lobby configuration reloads.
     */
    private void showItems() {
        // Clearing first keeps a reload from appending a second copy of the rows.
        clearItems();
        TextView title = new TextView(list.getContext());
        title.setText(getTitleText());
        title.setTextSize(20);
        list.addView(title);
        // Converts 16 dp to pixels. At a density of 2.75, this gives round(44.0) = 44 px.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        // The service returns untyped sections, so each one is cast to LobbySection.
        for (Object section : MfLobbyService.getInstance().getLayoutSections(requireArguments().getString(LAYOUT))) {
            List<LobbyItem> items = ((LobbySection) section).getLobbyItems();
            // A section with a null item list adds no rows.
            for (LobbyItem item : items == null ? new ArrayList<LobbyItem>() : items) {
                // Hidden items get no view and no holder.
                if (!item.getVisibility()) {
                    continue;
                }
                TextView view = new TextView(list.getContext());
                view.setPadding(padding, padding, padding, padding);
                LobbyItemViewHolder holder = new LobbyItemViewHolder(view, requireArguments().getString(LAYOUT), this, false);
                holder.bind(item);
                holders.add(holder);
                String pageId = item.getDetail() == null ? null : item.getDetail().getPageId();
                // Only items without a variant get a click listener here. Items with a variant get
                // none from this method.
                if (item.getVariant() == null && pageId != null) {
                    view.setOnClickListener(v -> Navigator2.getInstance().handleAction(this, ScreenActionHandler.createScreenAction(pageId)));
                }
                list.addView(view);
            }
        }
    }

    private void clearItems() {
        for (LobbyItemViewHolder holder : holders) {
            holder.unbind();
        }
        holders.clear();
        // This also removes the title row, which showItems adds again.
        list.removeAllViews();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String target = requireArguments().getString(TARGET);
        // A null saved state means first creation, so a restored screen does not open the target a
        // second time.
        if (savedInstanceState == null && target != null) {
            Navigator2.getInstance().handleAction(this, ScreenActionHandler.createScreenAction(target));
        }
    }

    @Override
    public void onDestroyView() {
        clearItems();
        // Clearing the list makes the reload listener skip rebuilding until a new view creates it
        // again.
        list = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The listener belongs to the fragment, not the view, so it is destroyed here rather than
        // in onDestroyView.
        reloadListener.destroy();
        super.onDestroy();
    }
}
