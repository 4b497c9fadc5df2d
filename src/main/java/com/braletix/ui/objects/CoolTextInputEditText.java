/*
 * A Material text input field that, after the base constructor has read its layout attributes,
 * loads the regular font from the app's assets and sets it as the typeface, overriding any
 * typeface set from attributes.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class CoolTextInputEditText extends TextInputEditText {

    public CoolTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

    public void applyCustomFont() {
        AssetManager assetManager = getContext().getAssets();
        // Each field loads its own copy of the font; nothing here caches it.
        Typeface normal = Typeface.createFromAsset(
                assetManager,
                "fonts/assistant_regular.ttf"
        );

        setTypeface(normal);

    }
}
