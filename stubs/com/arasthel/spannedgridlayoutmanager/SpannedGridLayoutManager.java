package com.arasthel.spannedgridlayoutmanager;

import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the SpannedGridLayoutManager library (com.arasthel.spannedgridlayoutmanager, not
 * served), with the members the project calls. A grid of a number of spans across, in which an item
 * takes the spans its SpanSizeLookup gives; it hands on to RecyclerView's GridLayoutManager, so an
 * item spans across the grid by its width, and its own view gives its height.
 */
public class SpannedGridLayoutManager extends GridLayoutManager {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * The spans of the item at a position.
     */
    public static class SpanSizeLookup {
        private final Function1<Integer, SpanSize> lookup;

        public SpanSizeLookup(Function1<Integer, SpanSize> lookup) {
            this.lookup = lookup;
        }

        public SpanSize getSpanSize(int position) {
            return lookup.invoke(position);
        }
    }

    private final int spans;

    public SpannedGridLayoutManager(Orientation orientation, int spans) {
        super(null, spans, orientation == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL, false);
        this.spans = spans;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return Math.max(1, Math.min(spans, spanSizeLookup.getSpanSize(position).getWidth()));
            }
        });
    }
}
