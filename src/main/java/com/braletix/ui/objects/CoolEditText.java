/*
 * An edit field that is inflated from a layout and then switches to the regular font:
 * applyCustomFont loads it from the app's assets after the base constructor ran, so it replaces
 * any typeface from attributes.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CoolEditText extends AppCompatEditText {

    public CoolEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public void applyCustomFont() {
        AssetManager assetManager = getContext().getAssets();
        // A new Typeface is built per instance; nothing here caches it.
        Typeface normal = Typeface.createFromAsset(
                assetManager,
                "fonts/assistant_regular.ttf"
        );

        setTypeface(normal);

    }

}
