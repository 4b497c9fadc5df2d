/*
 * Two RecyclerView callbacks share one drawable: getItemOffsets reserves the divider's intrinsic
 * size after each item, and onDraw paints the divider into that gap beside each laid-out child.
 * Both pick the axis through horizontal, so a horizontal LinearLayoutManager gets bars on the
 * right of items and anything else gets bars under them.
 */
package decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider between the items of a list, after every item but the last, across a
 * horizontal list or down a vertical one, and leaves room for it.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public SpacingDecoration(Drawable divider) {
        this.divider = divider;
    }

    /**
     * Only a LinearLayoutManager or subclass set to HORIZONTAL counts; no layout manager or any
     * other type falls back to vertical.
     */
    private static boolean horizontal(RecyclerView parent) {
        return parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers a view being removed; the last adapter item gets no gap, so nothing
        // trails the list.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1)
            return;
        if (horizontal(parent))
            outRect.right = divider.getIntrinsicWidth();
        else
            outRect.bottom = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Children are walked in layout order and the loop stops one child short, so the last view
        // on screen gets no divider drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Bounds sit against the child's edge; a child ending at right 300 with a divider 4 px
            // wide gets the bar from 300 to 304, over the child's full height.
            if (horizontal(parent))
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
            else
                divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
