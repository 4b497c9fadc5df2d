// Stand-in for Google Places (com.google.android.libraries.places), which is not served in a
// usable version: a picked place with the members the app reads, its name and position.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    public enum Field {
        ID,
        NAME,
        LAT_LNG,
        ADDRESS
    }

    private final String name;
    private final LatLng latLng;

    /**
     * The library's Place has no public constructor; here tests build one directly.
     */
    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
