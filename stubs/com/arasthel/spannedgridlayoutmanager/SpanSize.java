package com.arasthel.spannedgridlayoutmanager;

/**
 * Stand-in for the SpannedGridLayoutManager library's span size (not served): the spans an item
 * takes across and down.
 */
public class SpanSize {
    private final int width;
    private final int height;

    public SpanSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
