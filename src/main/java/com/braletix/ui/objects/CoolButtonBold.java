/*
 * A button that, when inflated from a layout, loads the bold font file from the app's assets and
 * sets it as its typeface, replacing whatever typeface the base constructor applied.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CoolButtonBold extends AppCompatButton {

    public CoolButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

public void applyCustomFont() {
    AssetManager assetManager = getContext().getAssets();
    // Each instance loads its own Typeface; nothing is cached.
    Typeface bold = Typeface.createFromAsset(assetManager, "fonts/assistant_bold.ttf");

    setTypeface(bold);

}

}
