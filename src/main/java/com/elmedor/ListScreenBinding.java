package com.elmedor;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elmedor.casinog.views.SquareRecyclerView;

/**
 * View binding for the list screen. Every public field is non-null, because bind throws before
 * construction if any required view is missing.
 */
public final class ListScreenBinding implements cva {
    private final ConstraintLayout rootView;
    public final TextView titleView;
    public final SquareRecyclerView recyclerView;
    public final ConstraintLayout contentLayout;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ConstraintLayout footerLayout;
    public final Barrier endBarrier;
    public final View divider;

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
    public ConstraintLayout b() {
        return this.rootView;
    }

    /**
     * The root view must be a ConstraintLayout. It serves as both the binding root and
     * contentLayout, so those two fields refer to the same object.
     */
    public static ListScreenBinding bind(View rootView) {
        // id is updated before each lookup, so the exception names the first view that was not
        // found.
        int id = ViewIds.T0;
        TextView textView = (TextView) dva.a(rootView, id);
        if (textView != null) {
            id = ViewIds.k9;
            SquareRecyclerView squareRecyclerView = (SquareRecyclerView) dva.a(rootView, id);
            if (squareRecyclerView != null) {
                // This cast runs only after the first two lookups succeed. A root of the wrong
                // type therefore fails with ClassCastException, not with the missing-view message.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                id = ViewIds.cf;
                TextView textView2 = (TextView) dva.a(rootView, id);
                if (textView2 != null) {
                    id = ViewIds.rh;
                    TextView textView3 = (TextView) dva.a(rootView, id);
                    if (textView3 != null) {
                        id = ViewIds.sh;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) dva.a(rootView, id);
                        if (constraintLayout2 != null) {
                            id = ViewIds.Ah;
                            Barrier barrier = (Barrier) dva.a(rootView, id);
                            if (barrier != null) {
                                id = ViewIds.Ch;
                                View dividerView = dva.a(rootView, id);
                                if (dividerView != null) {
                                    // constraintLayout is passed twice on purpose: the root and
                                    // contentLayout are the same view.
                                    return new ListScreenBinding(constraintLayout, textView, squareRecyclerView, constraintLayout, textView2, textView3, constraintLayout2, barrier, dividerView);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
