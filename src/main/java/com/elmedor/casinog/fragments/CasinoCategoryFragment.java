/*
 * newInstance stores the category id, name and screen name in the arguments, which every later
 * call reads. onCreateView builds a two-column RecyclerView backed by a GamesAdapter and fills it
 * from LobbyRefresher.getCategoryGames. It then subscribes to ChangeNotifier so the list is
 * refilled on each change. Each refill is posted to the list and skipped once onDestroyView has
 * cleared the adapter. onDestroyView also disposes the subscription, so each view has exactly one
 * subscribe and one dispose.
 */
package com.elmedor.casinog.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmedor.ChangeNotifier;
import com.elmedor.GamesAdapter;
import com.elmedor.casinog.models.CasinoGameTileDesign;
import com.elmedor.mf.LobbyRefresher;

import io.reactivex.disposables.Disposable;

/**
 * A casino category: its listed games as tiles, two to a line, that launch their game. The
 * tiles follow the list of games as it changes.
 */
public class CasinoCategoryFragment extends BaseNavigationBarFragment {

    private static final String CATEGORY_ID = "category.id";
    private static final String CATEGORY_NAME = "category.name";
    private static final String SCREEN_NAME = "category.screenName";

    private GamesAdapter adapter;
    private Disposable changes;

    public static CasinoCategoryFragment newInstance(String categoryId, String categoryName,
                                                     boolean withHeader, String screenName,
                                                     CasinoGameTileDesign tileDesign, boolean withFilters,
                                                     String offTags) {
        CasinoCategoryFragment fragment = new CasinoCategoryFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, categoryId);
        args.putString(CATEGORY_NAME, categoryName);
        args.putString(SCREEN_NAME, screenName);
        fragment.setArguments(args);
        return fragment;
    }

    public static CasinoCategoryFragment newInstance(String categoryId, String categoryName, boolean withHeader, String screenName, CasinoGameTileDesign tileDesign) {
        // Shorter form that passes false for withFilters and null for offTags.
        return newInstance(categoryId, categoryName, withHeader, screenName, tileDesign, false, null);
    }

    @Override
    public String gaiScreenName() {
        // Null when no screen name was given.
        return requireArguments().getString(SCREEN_NAME);
    }

    @Override
    public String getTitleText() {
        String name = requireArguments().getString(CATEGORY_NAME);
        // A missing or empty name falls back to the lobby's title for the category id, using "" as
        // the id when that argument is missing too.
        return name == null || name.isEmpty() ? LobbyRefresher.getCategoryTitle(requireArguments().getString(CATEGORY_ID, "")) : name;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
        // The adapter receives the same screen name, which may be null.
        adapter = new GamesAdapter(gaiScreenName());
        list.setAdapter(adapter);
        showGames();
        // The subscription lives with the view rather than the fragment, which is why it is
        // disposed in onDestroyView.
        changes = ChangeNotifier.subscribe(() -> {
            // Posted through the list instead of run directly, so setGames runs on the list's
            // message thread; by then the view may be gone, which showGames detects through the
            // cleared adapter.
            list.post(this::showGames);
            // The callback is a Kotlin function type, so Java must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        return list;
    }

    private void showGames() {
        // The adapter is null after onDestroyView, so a refill posted before the view was
        // destroyed does nothing.
        if (adapter != null) {
            adapter.setGames(LobbyRefresher.getCategoryGames(requireArguments().getString(CATEGORY_ID)));
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the subscribe in onCreateView, which always sets changes before this runs.
        changes.dispose();
        adapter = null;
        super.onDestroyView();
    }
}
