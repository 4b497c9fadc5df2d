/*
 * A button that, whenever it is inflated from a layout, loads the regular font file from the app's
 * assets and sets it as its typeface, replacing any typeface the base constructor applied.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CoolButton extends AppCompatButton {

    public CoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

public void applyCustomFont() {
    AssetManager assetManager = getContext().getAssets();
    // Each instance reads the font from the assets again; nothing here caches the Typeface.
    Typeface normal = Typeface.createFromAsset(assetManager,
            "fonts/assistant_regular.ttf"
    );

    setTypeface(normal);

}

}
