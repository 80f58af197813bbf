/*
 * A GridLayoutManager whose scrolling can be locked per axis. The two flags start true and can be
 * changed at any time by the setters. Each canScroll override answers false while its flag is off,
 * and otherwise gives the grid's own answer.
 */
package com.cyritra.nokkat.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.List;

/**
 * A grid whose vertical and horizontal scrolling can each be turned off.
 */
public class MyGridLayoutManager extends GridLayoutManager {
    private boolean verticalScrollEnabled = true;
    private boolean horizontalScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount, List items) {
        super(context, spanCount);
    }

    public void setVerticalScrollEnabled(boolean enabled) {
        verticalScrollEnabled = enabled;
    }

    public void setHorizontalScrollEnabled(boolean enabled) {
        horizontalScrollEnabled = enabled;
    }

    public void setScrollEnabled(boolean enabled) {
        verticalScrollEnabled = enabled;
        horizontalScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so turning the flag on never makes a horizontal grid scroll vertically;
        // super still decides by orientation.
        return verticalScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }
}
