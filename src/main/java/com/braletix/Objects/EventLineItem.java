/*
 * A mutable holder that pairs a line of text with a view type and a selection flag.
 */
package com.braletix.Objects;

public class EventLineItem {

    private int viewType;

    private String eventLine;

    private boolean selected;

    /**
     * Leaves selected false. The no-argument constructor below also leaves viewType at 0 and
     * eventLine null until their setters are called.
     */
    public EventLineItem(int viewType, String eventLine) {
        this.viewType = viewType;
        this.eventLine = eventLine;
    }

    public EventLineItem() {

    }

    public String getEventLine() {
        return eventLine;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEventLine(String eventLine) {
        this.eventLine = eventLine;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
