package com.elmedor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of a category groups row (category_groups): its list of categories.
 */
public final class CategoryGroupsBinding {
    public final RecyclerView recyclerView;

    private CategoryGroupsBinding(View root) {
        recyclerView = (RecyclerView) root;
    }

    public static CategoryGroupsBinding bind(View root) {
        return new CategoryGroupsBinding(root);
    }
}
