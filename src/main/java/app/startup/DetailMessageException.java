/*
 * Abstract checked exception base whose public constructor requires a non-empty detail message.
 */
package app.startup;

import com.google.android.gms.common.internal.Preconditions;

public abstract class DetailMessageException extends Exception {
    public DetailMessageException(final String message) {
        super(message);
        Preconditions.checkNotEmpty(message, "Detail message must not be empty");
    }
    /**
     * Only subclasses may omit the message.
     */
    protected DetailMessageException() {
        super();
    }
}
