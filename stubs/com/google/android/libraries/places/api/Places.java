// Stand-in for Google Places (com.google.android.libraries.places), which is not served in a
// usable version: there is no Places client here, so initialize has nothing to set up.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private Places() {
    }

    /**
     * Ignores both arguments and sets up nothing.
     */
    public static void initialize(Context context, String apiKey) {
    }
}
