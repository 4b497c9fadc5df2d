/*
 * Adds nothing to MapView: the three constructors only forward to the matching super constructors.
 * The two-argument one is the one layout inflation calls with the XML attributes.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.MapView;

/**
 * The Google Maps view the layouts place on the contact and venue screens. The fragments drive it
 * through MapView's own lifecycle calls (onCreate, onStart, onResume, onPause, onStop, onDestroy)
 * and getMapAsync.
 */
public class CustomMapView extends MapView {

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
