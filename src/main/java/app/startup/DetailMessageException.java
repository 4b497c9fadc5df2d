package app.startup;

import app.common.ApiPreconditions;

public abstract class DetailMessageException extends Exception {
    public DetailMessageException(final String message) {
        super(message);
        // Rejects an empty detail message. The no-argument constructor skips this check.
        ApiPreconditions.checkNotEmpty(message, "Detail message must not be empty");
    }
    protected DetailMessageException() {
        super();
    }
}
