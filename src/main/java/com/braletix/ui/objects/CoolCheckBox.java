/*
 * A checkbox whose label text is drawn in the regular font: once the base constructor has read the
 * layout attributes, applyCustomFont loads the font file from the app's assets and sets it as the
 * typeface.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CoolCheckBox extends AppCompatCheckBox {

    public CoolCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public void applyCustomFont() {
        AssetManager assetManager = getContext().getAssets();
        // The Typeface is loaded again for every instance; nothing here caches it.
        Typeface normal = Typeface.createFromAsset(
                assetManager,
                "fonts/assistant_regular.ttf"
        );

        setTypeface(normal);

    }

}
