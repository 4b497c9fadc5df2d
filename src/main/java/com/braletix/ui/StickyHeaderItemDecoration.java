package com.braletix.ui;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the section at the top of the list over the children after they are drawn,
 * and lets the next section's header push it up.
 */
public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderInterface headerInterface;
    private int headerHeight; // Height of the most recently measured header

    public StickyHeaderItemDecoration(StickyHeaderInterface headerInterface) {
        this.headerInterface = headerInterface;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        View topChild = parent.getChildAt(0);
        // An empty list has no child at index 0, so nothing is drawn.
        if (topChild == null) return;

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) return; // Check for valid position

        int headerPos = headerInterface.getHeaderPositionForItem(topChildPosition);
        if (headerPos == RecyclerView.NO_POSITION) return; // Check for valid header position

        // A new header view is inflated and bound on every draw pass; nothing is kept between
        // frames.
        View currentHeader = createHeaderView(headerPos, parent);

        // Must run before findOverlappingChild, because both the header's bottom and headerHeight
        // come from this layout.
        layoutHeader(parent, currentHeader); // Measure and layout the header itself
        // headerHeight is now set in layoutHeader

        // Find the view that is currently overlapping the header's bottom edge
        View childInContact = findOverlappingChild(parent, currentHeader.getBottom(), headerPos);

        if (childInContact != null) {
            // Only a header child pushes; an ordinary item sliding under the sticky header leaves
            // it in place.
            if (headerInterface.isHeader(parent.getChildAdapterPosition(childInContact))) {
                // The next section's header is pushing the current sticky header up.
                drawPushedHeader(c, currentHeader, childInContact);
                return;
            }
        }

        // Otherwise draw the current header at the top.
        drawHeader(c, currentHeader);
    }

    /**
     * Finds a child view that is currently intersecting with a given Y-coordinate.
     * @param headerBottom The Y-coordinate (typically the bottom of the sticky header).
     * @param currentHeaderPos The position of the current sticky header's data.
     * @return The overlapping child View, or null if none.
     */
    private View findOverlappingChild(RecyclerView parent, int headerBottom, int currentHeaderPos) {
        // Scans children from the top down and returns the first whose span crosses headerBottom.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // Header children are treated as if they had the sticky header's height.
            int offset = 0;
            if (currentHeaderPos != i && parent.getChildAdapterPosition(child) != RecyclerView.NO_POSITION && headerInterface.isHeader(parent.getChildAdapterPosition(child))) {
                // For example, a 40px header child under a 56px sticky header is treated as
                // reaching 16px lower.
                offset = headerHeight - child.getHeight();
            }

            // The offset applies only to children whose top is below the list's top edge.
            int actualChildBottom = child.getTop() > 0 ? child.getBottom() + offset : child.getBottom();

            // A child whose top is exactly at headerBottom counts as touching; one whose bottom
            // ends exactly there does not.
            if (actualChildBottom > headerBottom && child.getTop() <= headerBottom) {
                return child; // Found the view in contact
            }
        }
        return null;
    }


    // Draws our sticky header when a new section's header starts overlapping.
    // It translates the current header upward.
    private void drawPushedHeader(Canvas c, View currentStickyHeader, View viewInContactWithBottom) {
        // save and restore keep the translation from affecting later drawing on the same canvas.
        c.save();
        // Puts the sticky header's bottom on the incoming header's top. A 56px header with the
        // incoming top at 30 draws at -26, leaving 30px visible.
        float offset = viewInContactWithBottom.getTop() - currentStickyHeader.getHeight();
        c.translate(0, offset);
        currentStickyHeader.draw(c);
        c.restore();
    }

    /**
     * Draws our sticky header when it's at its default top position.
     */
    private void drawHeader(Canvas c, View stickyHeader) {
        c.save();
        c.translate(0, 0); // Fixed at the top
        stickyHeader.draw(c);
        c.restore();
    }

    /**
     * Inflates the header view for a given position using the interface methods.
     */
    private View createHeaderView(int headerPos, RecyclerView parent) {
        int layoutResId = headerInterface.getHeaderLayout(headerPos);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        headerInterface.bindHeaderData(header, headerPos);
        return header;
    }

    /**
     * Measures and lays out the header view.
     * Also updates `this.headerHeight`.
     */
    private void layoutHeader(ViewGroup parent, View headerView) {
        // Exactly the parent's width, unconstrained height
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // UNSPECIFIED lets the header take its natural height; the parent height is passed but not
        // enforced.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Padding reduces the space offered, but the header is still laid out at 0,0.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);

        headerView.measure(childWidthSpec, childHeightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

        // Read by findOverlappingChild in the same pass; it holds only the last header measured.
        this.headerHeight = headerView.getMeasuredHeight();
    }

    /**
     * getHeaderPositionForItem returning NO_POSITION disables drawing for that frame.
     */
    public interface StickyHeaderInterface {
        void bindHeaderData(View header, int headerPosition);

        int getHeaderLayout(int headerPosition);

        int getHeaderPositionForItem(int itemPosition);

        boolean isHeader(int itemPosition);
    }
}
