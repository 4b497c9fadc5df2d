/*
 * Immutable value: both fields are final, set once by the constructor and only read back through
 * the getters.
 */
package com.braletix.Objects;

/**
 * A hint on the event dashboard: its text, and the id of the menu button that tapping it acts as.
 */
public class MissingGuest {

    private final String name;
    private final int id;

    public MissingGuest(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
