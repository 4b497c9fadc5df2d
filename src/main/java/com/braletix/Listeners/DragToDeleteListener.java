package com.braletix.Listeners;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braletix.ui.objects.TableView;

/**
 * Drop target that deletes a table. It removes the dragged view from its container and tells the
 * listener.
 */
public class DragToDeleteListener implements View.OnDragListener {

    private final DropToDeleteListener dropListener;

    public DragToDeleteListener(DropToDeleteListener dropListener) {

        this.dropListener = dropListener;

    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        // The drag's local state must be a TableView, or this cast throws.
        TableView draggedView = (TableView) event.getLocalState();

        //Handles each of the expected events
        switch(event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                //the drag is starting

                //checking it's a drag event related to deleting a table if so then set up our
                //target view to be to receive drop events
                return !event.getClipDescription().getLabel().toString().equals("original");

            case DragEvent.ACTION_DRAG_LOCATION:
                return true;

            // Entered and exited come in pairs, so the listener can highlight and un-highlight the
            // target.
            case DragEvent.ACTION_DRAG_ENTERED:
                //signal for the draggable item has entered the container

                dropListener.onTargetViewAreaEntered();

                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                //signal for the draggable item has exited the container
                dropListener.onTargetViewAreaExit();
                return true;

            case DragEvent.ACTION_DROP:
                //signal that the draggable item has been dropped.
                ViewGroup container = (ViewGroup) draggedView.getParent();
                container.removeView(draggedView);//first remove this view from the container
                //then notify the listener
                dropListener.onDeleteDropped(draggedView);

                return true;

            // Delivered for every drag this target accepted at start, whether or not it ended
            // here. State set on entry should be reset here.
            case DragEvent.ACTION_DRAG_ENDED:

                dropListener.onDeleteDragEnded();
                return true;
            default:
                break;

        }

        return false;

    }

    public interface DropToDeleteListener {

        void onDeleteDropped(TableView table);
        void onTargetViewAreaEntered();
        void onTargetViewAreaExit();
        void onDeleteDragEnded();

    }

}
