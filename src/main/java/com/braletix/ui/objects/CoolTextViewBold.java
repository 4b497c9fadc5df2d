/*
 * A text view that, when inflated from a layout, loads the bold font from the app's assets and
 * sets it as its typeface, after the base constructor has applied its attributes.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CoolTextViewBold extends AppCompatTextView {

    public CoolTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont();
    }

public void applyCustomFont() {
    AssetManager assetManager = getContext().getAssets();
    // Each instance loads its own Typeface; nothing here caches it.
    Typeface bold = Typeface.createFromAsset(assetManager, "fonts/assistant_bold.ttf");

    setTypeface(bold);
}

}
