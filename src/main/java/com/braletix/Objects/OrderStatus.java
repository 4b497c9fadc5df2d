/*
 * Mutable ObjectBox entity with one getter and setter per stored field; instances are filled
 * through the setters and kept in a box.
 */
package com.braletix.Objects;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A pushed order-status message, kept by its push id.
 */
@Entity
public class OrderStatus {

    @Id
    private long pushId;

    private String eventId;
    private String title;
    private String messageText;
    private String date;
    private int status;

    public long getPushId() {
        return pushId;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
