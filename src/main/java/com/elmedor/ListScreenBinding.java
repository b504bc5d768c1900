/*
 * Wraps an already inflated list screen whose root is a ConstraintLayout, exposing the root and
 * its child views as final fields. bind looks up each child by ID in a fixed order, remembering
 * the ID just tried. It throws a NullPointerException naming the first view not found, so a
 * returned binding holds no null view. The root itself fills both rootView and contentLayout.
 */
package com.elmedor;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elmedor.casinog.views.SquareRecyclerView;

public final class ListScreenBinding {
    private final ConstraintLayout rootView;
    public final TextView titleView;
    public final SquareRecyclerView recyclerView;
    /**
     * This is the same object as rootView, because bind passes the cast root for both.
     */
    public final ConstraintLayout contentLayout;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ConstraintLayout footerLayout;
    public final Barrier endBarrier;
    public final View divider;

    /**
     * Called only from bind, after all lookups have succeeded.
     */
    private ListScreenBinding(ConstraintLayout root, TextView titleView, SquareRecyclerView recyclerView, ConstraintLayout contentLayout, TextView primaryText, TextView secondaryText, ConstraintLayout footerLayout, Barrier endBarrier, View divider) {
        this.rootView = root;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.footerLayout = footerLayout;
        this.endBarrier = endBarrier;
        this.divider = divider;
    }

    // Returns the root view of the bound layout.
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ListScreenBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so a null result leaves it naming the
        // missing view for the message below.
        int id = ViewIds.listTitle;
        TextView textView = (TextView) rootView.findViewById(id);
        if (textView != null) {
            id = ViewIds.listRecycler;
            SquareRecyclerView squareRecyclerView = (SquareRecyclerView) rootView.findViewById(id);
            if (squareRecyclerView != null) {
                // The root is cast here, after the first two lookups, so a root of another type
                // throws ClassCastException only if the title and recycler were found.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                id = ViewIds.listPrimaryText;
                TextView textView2 = (TextView) rootView.findViewById(id);
                if (textView2 != null) {
                    id = ViewIds.listSecondaryText;
                    TextView textView3 = (TextView) rootView.findViewById(id);
                    if (textView3 != null) {
                        id = ViewIds.listFooter;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) rootView.findViewById(id);
                        if (constraintLayout2 != null) {
                            id = ViewIds.listEndBarrier;
                            Barrier barrier = (Barrier) rootView.findViewById(id);
                            if (barrier != null) {
                                id = ViewIds.listDivider;
                                View dividerView = rootView.findViewById(id);
                                if (dividerView != null) {
                                    return new ListScreenBinding(constraintLayout, textView, squareRecyclerView, constraintLayout, textView2, textView3, constraintLayout2, barrier, dividerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout lacking the barrier passes the first four lookups and leaves id
        // equal to ViewIds.listEndBarrier, so the message names that resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
