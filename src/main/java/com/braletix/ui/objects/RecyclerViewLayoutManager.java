/*
 * A LinearLayoutManager, created from XML attributes, that replaces smooth scrolling with a
 * LinearSmoothScroller running at a fixed speed of 150 ms per inch. All other layout behaviour
 * comes from LinearLayoutManager.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewLayoutManager extends LinearLayoutManager {

    public RecyclerViewLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller mSmoothScroller = new LinearSmoothScroller (recyclerView.getContext()){
            // note: 150 is the milliseconds for one inch to scroll
            private static final float SPEED = 150f;

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Only defers to the base scroller, which asks this layout manager which direction
                // the target lies in.
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel. On a 480 dpi screen this gives 150 / 480 =
                // 0.3125 ms per pixel, so a 1000-pixel scroll takes about 312 ms.
                return SPEED / displayMetrics.densityDpi;
            }
        };

        // A new scroller is made for each call; startSmoothScroll stops any scroller still running
        // before it starts this one.
        mSmoothScroller.setTargetPosition(position);
        startSmoothScroll(mSmoothScroller);
    }

}
