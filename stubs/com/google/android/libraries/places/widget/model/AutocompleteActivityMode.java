// Stand-in for Google Places (com.google.android.libraries.places), which is not served in a
// usable version: how the search screen would be shown.
package com.google.android.libraries.places.widget.model;

/**
 * Only OVERLAY here; the Places library also has FULLSCREEN.
 */
public enum AutocompleteActivityMode {
    OVERLAY
}
