// Stand-in for Google Places (com.google.android.libraries.places), which is not served in a
// usable version: IntentBuilder builds an intent that no activity here answers (under Robolectric
// a test hands the result back), and getPlaceFromIntent reads the picked place from the result
// intent's extras EXTRA_PLACE_NAME (String) and EXTRA_PLACE_LAT_LNG (LatLng).
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    public static final String ACTION_AUTOCOMPLETE = "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_PLACE_LAT_LNG = "place_lat_lng";

    private Autocomplete() {
    }

    /**
     * Builds a new Place from two plain extras, where the library reads back a whole parcelled
     * Place.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra(EXTRA_PLACE_NAME),
                (LatLng) intent.getParcelableExtra(EXTRA_PLACE_LAT_LNG));
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;
        private String initialQuery;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public IntentBuilder setInitialQuery(String initialQuery) {
            this.initialQuery = initialQuery;
            return this;
        }

        /**
         * Unlike the library's intent, which names its own autocomplete activity, this one has no
         * component.
         */
        public Intent build(Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) fieldNames.add(field.name());
            return new Intent(ACTION_AUTOCOMPLETE)
                    .putExtra("mode", mode.name())
                    .putStringArrayListExtra("fields", fieldNames)
                    .putExtra("country", country)
                    .putExtra("initial_query", initialQuery);
        }
    }
}
