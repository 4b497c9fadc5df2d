/*
 * Starts a drag as soon as a finger touches the view, with "original" as both clip label and item
 * text and the view itself as local state. It consumes ACTION_DOWN and returns false for every
 * other action.
 */
package app.drag;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.MotionEvent;
import android.view.View;

public class DragStartListener  implements View.OnTouchListener {

    public DragStartListener() {

    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final ClipData.Item clipDataItem = new ClipData.Item("original");
            final String[] clipDataMimeTypes = new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN};
            final ClipData clipData = new ClipData("original", clipDataMimeTypes, clipDataItem);

            view.startDrag(clipData, new View.DragShadowBuilder(view), view, 0);

            return true;
        } else {
            return false;
        }
    }

}
