/*
 * Lists the hub links that MfLobbyService supplies, one tappable row per entry whose value is a
 * JSON object, and hands the tapped entry to Navigator2 as an action. The list view is held in a
 * field between onCreateView and onDestroyView, and the reload listener rebuilds the rows only
 * while that field is set. When the arguments carry a page id, onViewCreated opens that page once,
 * on a fresh start.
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
import androidx.fragment.app.Fragment;

import com.elmedor.AuxStateListener;
import com.elmedor.Navigator2;
import com.elmedor.mf.MfLobbyService;
import com.elmedor.mf.MfScreenNames;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Promotions and rewards hub: the pages of the lobby's {@code deeplinks.pr_hub_links}, each opening
 * the screen its entry names. A given page id opens that page at once.
 */
public class PromoRewardsFragment extends Fragment {

    private static final String PAGE_ID = "promoRewards.pageId";

    /**
     * Null outside the view's lifetime; showLinks needs it to be set.
     */
    private LinearLayout list;

    private final AuxStateListener reloadListener = new AuxStateListener() {
        @Override
        public void onLobbyReload(boolean identical) {
            // Guards against a reload that arrives after onDestroyView has cleared the list.
            if (list != null) {
                showLinks();
            }
        }
    };

    public static PromoRewardsFragment newInstance() {
        return new PromoRewardsFragment();
    }

    public static PromoRewardsFragment newInstance(MfScreenNames.MfPresentationMode mode, String pageId) {
        PromoRewardsFragment fragment = new PromoRewardsFragment();
        Bundle args = new Bundle();
        args.putString(PAGE_ID, pageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A missing links object becomes an empty one, so showLinks adds no rows and openPage finds
     * nothing.
     */
    private static JsonObject getHubLinks() {
        JsonObject links = MfLobbyService.getInstance().getPrHubLinks();
        return links == null ? new JsonObject() : links;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        showLinks();
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(list);
        return scrollView;
    }

    /**
     * One item per page of the hub; again when the lobby configuration reloads.
     */
    private void showLinks() {
        list.removeAllViews();
        // Converts 16 dp to pixels: at density 2.0 this is 32, and at 1.5 it is 24.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        for (Map.Entry<String, JsonElement> link : getHubLinks().entrySet()) {
            // Entries whose value is not an object are skipped, so only pages that openPage can
            // act on get a row.
            if (!link.getValue().isJsonObject()) {
                continue;
            }
            TextView view = new TextView(list.getContext());
            view.setPadding(padding, padding, padding, padding);
            view.setText(link.getKey());
            view.setOnClickListener(v -> openPage(link.getKey()));
            list.addView(view);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String pageId = getArguments() == null ? null : getArguments().getString(PAGE_ID);
        // Checking savedInstanceState keeps a recreated fragment from opening the page again.
        // Posting defers the opening until the view has been attached.
        if (savedInstanceState == null && pageId != null) {
            view.post(() -> openPage(pageId));
        }
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The listener is released once per fragment, in onDestroy, while the list is cleared per
        // view in onDestroyView.
        reloadListener.destroy();
        super.onDestroy();
    }

    /**
     * Opens the screen the hub's entry for this page id names; an unknown page opens nothing.
     */
    private void openPage(String pageId) {
        JsonElement entry = getHubLinks().get(pageId);
        if (entry != null && entry.isJsonObject()) {
            // deepCopy hands Navigator2 its own copy of the entry, so changes made to it cannot
            // reach the object that getHubLinks returned.
            Navigator2.getInstance().handleAction(this, entry.getAsJsonObject().deepCopy());
        }
    }
}
