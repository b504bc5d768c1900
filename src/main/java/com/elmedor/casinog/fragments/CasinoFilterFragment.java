/*
 * getPages scans MfLobbyService's casino filters for the first visible filter whose catId matches
 * this category, ignoring case. From that filter it keeps the items whose detail.pageId parses
 * above 0. onCreateView builds a scrolling bar with one button per page above a FrameLayout
 * container. Each button replaces the container's child fragment with a CasinoCategoryFragment for
 * its item. The container's generated id is kept in the saved state, so child fragments restored
 * by the child FragmentManager find the same container after recreation.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.casinog.models.CasinoGameTileDesign;
import com.elmedor.mf.MfJson;
import com.elmedor.mf.MfLobbyService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A casino category with its filter pages ("category_casino_filters"): each item with a page id
 * is a page of the games of its category ("catId", the filter's own by default); a button per page
 * over the page shown, the first at start.
 */
public class CasinoFilterFragment extends BaseNavigationBarFragment {

    private static final String CATEGORY_ID = "filter.categoryId";
    private static final String CATEGORY_NAME = "filter.categoryName";
    private static final String PAGE_CONTAINER_ID = "filter.pageContainerId";

    /**
     * Id of the page container; 0 means no id has been assigned yet.
     */
    private int pageContainerId;

    public static CasinoFilterFragment newInstance(String categoryId, String categoryName) {
        CasinoFilterFragment fragment = new CasinoFilterFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, categoryId);
        args.putString(CATEGORY_NAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitleText() {
        return requireArguments().getString(CATEGORY_NAME);
    }

    /**
     * The pages of the category's visible filter: the items with a page id.
     */
    List<JsonObject> getPages() {
        String categoryId = requireArguments().getString(CATEGORY_ID);
        List<JsonObject> pages = new ArrayList<>();
        for (JsonElement filter : MfLobbyService.getInstance().getCasinoFilters()) {
            // A null category id matches no filter, which gives no pages.
            if (categoryId != null && categoryId.equalsIgnoreCase(MfJson.getString(filter, "catId"))
                    && MfJson.asBoolean(MfJson.getElement(filter, "visibility"), true)) {
                for (JsonElement item : MfJson.getArray(filter, "items")) {
                    if (com.elmedor.mf.LobbyRefresher.parseInt(MfJson.toStringOrNull(MfJson.getValue(item, "detail.pageId"))) > 0) {
                        pages.add(MfJson.asObject(item));
                    }
                }
                // Stops at the first matching visible filter; any later match is ignored.
                break;
            }
        }
        return pages;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        HorizontalScrollView bar = new HorizontalScrollView(inflater.getContext());
        bar.addView(buttons);
        view.addView(bar);
        FrameLayout page = new FrameLayout(inflater.getContext());
        // The saved id is reused so the restored child page lands in a container with the same id;
        // a fresh start or a missing key gives 0.
        pageContainerId = savedInstanceState != null ? savedInstanceState.getInt(PAGE_CONTAINER_ID) : 0;
        if (pageContainerId == 0) {
            // generateViewId gives an id that does not clash with the ids from layout resources.
            pageContainerId = View.generateViewId();
        }
        page.setId(pageContainerId);
        // A height of 0 with weight 1 gives the page all the height left under the bar.
        view.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        List<JsonObject> pages = getPages();
        for (JsonObject item : pages) {
            Button button = new Button(inflater.getContext());
            button.setText(MfJson.getString(item, "title"));
            // page.getId() is the pageContainerId set just above.
            button.setOnClickListener(v -> showPage(page.getId(), item));
            buttons.addView(button);
        }
        // Runs only on a fresh start: after recreation the child manager restores the page that
        // was showing, and adding the first page would replace it.
        if (savedInstanceState == null && !pages.isEmpty()) {
            // Posted so the transaction runs after the view has been returned and attached, when
            // the container can be found.
            view.post(() -> showPage(page.getId(), pages.get(0)));
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved alongside the child fragments' state so onCreateView can give the container the
        // same id again.
        outState.putInt(PAGE_CONTAINER_ID, pageContainerId);
    }

    private void showPage(int containerId, JsonObject item) {
        // An item without a catId opens this screen's own category; for example, in category
        // "slots" it opens "slots" under the screen name "sn.all-games-slots".
        String categoryId = MfJson.getStringOrDefault(item, "catId", requireArguments().getString(CATEGORY_ID));
        // replace removes the previous page, so the container holds one page at a time;
        // commitAllowingStateLoss still commits after the state has been saved, but such a change
        // is not kept on restore.
        getChildFragmentManager().beginTransaction()
                .replace(containerId, CasinoCategoryFragment.newInstance(categoryId, MfJson.getString(item, "title"), false,
                        "sn.all-games-" + categoryId, CasinoGameTileDesign.DEFAULT))
                .commitAllowingStateLoss();
    }
}
