/*
 * Builds the context a view inflates with: the overlay style named by materialThemeOverlay, taken
 * from the view's attributes or its default style, becomes the base theme of a new
 * ContextThemeWrapper. The view's own theme attribute is then applied on top. The style is read
 * first because a zero result ends the work without wrapping.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlays {

    /**
     * Indices 0 and 1 in readThemeResId's TypedArray map to these two entries, in this order.
     */
    private static final int[] themeAttrs = {
        android.R.attr.theme,
        androidx.appcompat.R.attr.theme
    };

    private static final int[] styleAttrs = {
        com.google.android.material.R.attr.materialThemeOverlay
    };

    // An explicit android:theme wins over the second theme attribute.
    private static int readThemeResId(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
            attrs,
            themeAttrs
        );

        int themeResId = a.getResourceId(0, 0);
        int baseThemeResId = a.getResourceId(1, 0);

        a.recycle();

        // A result of 0 means neither attribute resolved, and the caller then skips applyStyle.
        return (themeResId == 0) ? baseThemeResId : themeResId;
    }

    private static int readStyleResId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(
            attrs,
            styleAttrs,
            defStyleAttr,
            defStyleRes
        );

        int styleResId = a.getResourceId(0, 0);

        a.recycle();
        return styleResId;
    }

    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        int styleResId = readStyleResId(context, attrs, defStyleAttr, defStyleRes);
        boolean sameStyle = false;

        // Avoid wrapping again when the context already carries this overlay.
        if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper themeWrapper = (ContextThemeWrapper) context;
            sameStyle = themeWrapper.getThemeResId() == styleResId;
        }
        // A zero id means no overlay was set, so returning here also skips the theme attribute.
        if (styleResId == 0 || sameStyle) {
            return context;
        }

        Context themeContext = new ContextThemeWrapper(
            context,
            styleResId
        );

        int themeResId = readThemeResId(context, attrs);
        if (themeResId != 0) {
            // Passing true lets values from the view's theme override those the overlay style
            // already set.
            themeContext.getTheme().applyStyle(themeResId, true);
        }

        return themeContext;
    }
}
