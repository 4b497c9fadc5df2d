/*
 * Handles drops of table views onto grid cells, with each cell card carrying this listener. A drop
 * whose clip text is "clone" moves the dragged table into the cell and swaps out any table already
 * there. Any other drop builds a new table from the dragged one and places it only in an empty
 * cell. Each Table stores its cell as the cell's index within its GridLayout, and outcomes are
 * reported through DragListener.
 */
package com.braletix.Listeners;

import android.content.ClipDescription;
import android.content.Context;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.card.MaterialCardView;
import com.braletix.Objects.Table;
import com.braletix.ui.objects.TableView;

import app.drag.CloneDragListener;

public class DragEventListener implements View.OnDragListener {

    /**
     * Set on each drop from the target cell's parent; placeInCell reads it, so it is valid only
     * during or after a drop.
     */
    private GridLayout gridLayout;
    private final Context context;
    private final DragListener dragListener;

    /**
     * Writes the cell's position among the grid's children into the table, then sets the table
     * back on the view; indexOfChild gives -1 if the cell is not a child of gridLayout.
     */
    private void placeInCell(TableView tableView, MaterialCardView cellView) {

        Table table = tableView.getTableObject();
        table.setCell_index(gridLayout.indexOfChild(cellView));
        tableView.setTableObject(table);

    }

    public DragEventListener(Context context, DragListener dragListener) {

        this.context = context;
        this.dragListener = dragListener;

    }

    /**
     * Android delivers ACTION_DRAG_STARTED and ACTION_DRAG_ENDED to every view that listens, so
     * for one drag, onDragStarted and onDragEnded can fire once per cell. onDragStarted is skipped
     * for tables whose stored cell index is -1.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        //the dragged view is dimmed on every drag event until the drag ends
        TableView draggedView = (TableView) event.getLocalState();
        draggedView.setAlpha(0.5f);
        Table draggedTable = draggedView.getTableObject();

        //Handles each of the expected events
        switch (event.getAction()) {

            //signal start of drag
            case DragEvent.ACTION_DRAG_STARTED:
                //the drag is starting
                if (draggedTable.getCell_index() != -1)
                    dragListener.onDragStarted();

                //checks if the view can accept the data - here we only accept plain text
                return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

            // Location, enter and exit events need no handling here.
            case DragEvent.ACTION_DRAG_LOCATION:
                return true;

            case DragEvent.ACTION_DRAG_ENTERED:
                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                return true;

            //signal that the draggable item has been dropped.
            case DragEvent.ACTION_DROP:

                // The first clip item's text picks the branch: "clone" means an already placed
                // table is being moved.
                String cellType = event.getClipData().getItemAt(0).getText().toString();
                MaterialCardView cellView = (MaterialCardView) v;
                // Assumes every target is a MaterialCardView placed directly in the GridLayout.
                gridLayout = (GridLayout) cellView.getParent();
                if (cellType.equals("clone")) {

                    ViewGroup parent = (ViewGroup) draggedView.getParent();
                    parent.removeView(draggedView);

                    // If the target is occupied, its table moves to the dragged table's old cell
                    // so the two swap, and the moved table's new index is saved.
                    if (cellView.getChildCount() != 0) {

                        TableView childView = (TableView) cellView.getChildAt(0);
                        cellView.removeView(childView);
                        parent.addView(childView);
                        // The old parent is cast to a cell card, so a relocated table must have
                        // come from a grid cell.
                        placeInCell(childView, (MaterialCardView) parent);

                        dragListener.saveRelocatedTable(childView.getTableObject());


                    }

                    cellView.addView(draggedView);

                    placeInCell(draggedView, cellView);

                    dragListener.onDropped(draggedView, true);

                    return true;

                }

                Table table;
                // A "proto_table" becomes a "table" that keeps its places; any other type is
                // copied by type alone. Both keep the event id.
                if (draggedTable.getType().equals("proto_table")) {

                    table = new Table(draggedTable.getEvent_id(), draggedTable.getPlaces(), "table");

                } else {

                    table = new Table(draggedTable.getEvent_id(), draggedTable.getType());

                }

                TableView clonedView = new TableView(context);
                clonedView.setTableObject(table);
                // An occupied cell ignores a new-table drop but still returns true.
                if (cellView.getChildCount() == 0) {

                    cellView.addView(clonedView);
                    placeInCell(clonedView, cellView);
                    clonedView.setVisibility(View.VISIBLE);
                    clonedView.setTableView(table);
                    // CloneDragListener lets the placed copy be dragged again later.
                    clonedView.setOnTouchListener(new CloneDragListener());

                    dragListener.onDropped(clonedView, false);

                }

                return true;

            case DragEvent.ACTION_DRAG_ENDED:
                draggedView.setAlpha(1f);
                dragListener.onDragEnded();
                return true;

            default:
                break;

        }

        // Actions not handled above return false.
        return false;

    }

    /**
     * Callbacks the hosting screen supplies to persist moves and react to drag state.
     */
    public interface DragListener {

        void saveRelocatedTable(Table table);

        void onDropped(TableView table, boolean relocating);

        void onDragStarted();

        void onDragEnded();

    }

}
