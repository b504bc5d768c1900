/*
 * Inflates the environment switcher's layout and finds its list, giving the list a vertical linear
 * layout manager so it can show rows as soon as an adapter is set.
 */
package com.elmedor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ro.elmedor.casino.R;

/**
 * The views of the environment switcher: the list of environments.
 */
public final class SwitchEnvironmentsBinding {
    public final View root;
    public final RecyclerView environmentsList;

    private SwitchEnvironmentsBinding(View root) {
        this.root = root;
        environmentsList = root.findViewById(R.id.environmentsList);
        environmentsList.setLayoutManager(new LinearLayoutManager(root.getContext()));
    }

    public static SwitchEnvironmentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.switch_environments, parent, attachToParent);
        // When attached, inflate returns the parent, not the new root, so the root is the parent's
        // last child.
        return new SwitchEnvironmentsBinding(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
    }
}
