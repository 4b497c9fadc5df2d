/*
 * Sets alpha, offset and scale on each page from its position relative to the current page: 0 is
 * centred, -1 one page to the left, 1 one page to the right.
 */
package app.transformers;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages leaving to one side slide away; pages leaving to the other fade and shrink in place.
 */
public class DepthPageTransformer implements ViewPager2.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            // Moving the page back by its own share of the width cancels the pager's scroll, so it
            // stays in place while it fades.
            page.setTranslationX(page.getWidth() * -position);
            // Scale runs from 1 at position 0 down to MIN_SCALE at 1; at 0.5 it is 0.75 + 0.25 ×
            // 0.5 = 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
