/*
 * Checked exception that wraps a Status; its message is the status code, a colon and a space, then
 * the status message, or nothing, so code 7 without a message reads "7: ".
 */
package api.result;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    protected final Status status;

    public StatusException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return this.status.getStatusCode();
    }
}
