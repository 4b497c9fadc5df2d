/*
 * A text view that, when inflated from a layout, loads the regular font from the app's assets and
 * sets it as its typeface, after the base constructor has applied its attributes.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CoolTextView extends AppCompatTextView {

    public CoolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

public void applyCustomFont() {
    AssetManager assetManager = getContext().getAssets();
    // Every instance builds its own Typeface; nothing here caches it.
    Typeface normal = Typeface.createFromAsset(assetManager, "fonts/assistant_regular.ttf"
    );

    setTypeface(normal);

}

}
