/*
 * Turns a touch on a TableView into either a click or a drag. ACTION_DOWN records the press point
 * and arms tracking. A move past the slop starts a drag labelled with the table object's string
 * and carrying "clone", then disarms tracking. An ACTION_UP while still armed performs a click.
 */
package app.drag;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.MotionEvent;
import android.view.View;

import com.braletix.ui.objects.TableView;

public class CloneDragListener implements View.OnTouchListener {

    /**
     * The slop is compared with raw coordinate differences, so it is in the same units as
     * MotionEvent.getX and getY.
     */
    private final int touchSlop = 25;
    private float   downX;
    private float   downY;
    private boolean tracking;

    public CloneDragListener() {

    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that ends before moving past the slop counts as a click; a cancelled
                // one doesn't.
                if (tracking && action == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                tracking = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    break;
                }

                // Either axis alone can trigger a drag: a press at (10, 10) moved to (40, 12)
                // gives a horizontal gap of 30, which is over 25.
                if (Math.abs(downX - motionEvent.getX()) > touchSlop || Math.abs(downY - motionEvent.getY()) > touchSlop) {
                    final ClipData.Item clipDataItem = new ClipData.Item("clone");
                    final String[] clipDataMimeTypes = new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN};
                    // The cast means this listener must be attached only to a TableView.
                    final ClipData clipData = new ClipData(((TableView)view).getTableObject().toString(), clipDataMimeTypes, clipDataItem);

                    view.startDrag(clipData, new View.DragShadowBuilder(view), view, 0);

                    // Disarming blocks a second drag in the same gesture and keeps the coming
                    // ACTION_UP from counting as a click.
                    tracking = false;
                    downX = 0;
                    downY = 0;

                    // Only the move that begins the drag is reported as consumed.
                    return true;
                }
                break;
        }

        return false;
    }

}
