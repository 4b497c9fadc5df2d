/*
 * Black frame view that centres a progress spinner and a text message, both hidden at first, and
 * measures itself to a 16:9 shape. hideAll, showProgress and showMessage switch between nothing,
 * the spinner alone and the message alone, so the two are never shown together. The message text
 * comes from PlayerMessages and the style from PlayerViewStyles.
 */
package ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class LoadingView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;

    public LoadingView(Context context) {
        super(context, null, PlayerViewStyles.defaultStyle(context));

        PlayerMessages messages = new PlayerMessages(context);

        setBackgroundColor(Color.BLACK);

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        Resources resources = context.getResources();
        // 10 dp turned into pixels and rounded: at density 2.0 this is (int) 20.5 = 20 px of
        // padding on every side.
        int padding = (int) (resources.getDisplayMetrics().density * 10.0F + 0.5F);

        messageView = new TextView(context);
        messageView.setTextAppearance(context, android.R.style.TextAppearance_Small);
        messageView.setTextColor(Color.WHITE);
        messageView.setVisibility(GONE);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(messages.message);
        addView(messageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public final void hideAll() {
        progressBar.setVisibility(GONE);
        messageView.setVisibility(GONE);
    }

    public final void showProgress() {
        progressBar.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
    }

    public final void showMessage() {
        progressBar.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
    }

    // Keeps a 16:9 aspect ratio unless both dimensions are fixed
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Nothing changes when both sizes are exact; otherwise the free side is derived from the
        // bound one with 1.777 as the ratio.
        if (widthMode != View.MeasureSpec.EXACTLY || heightMode != View.MeasureSpec.EXACTLY) {
            if (widthMode == View.MeasureSpec.EXACTLY
                    || (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.UNSPECIFIED)) {
                // A width of 1280 gives a height of (int) 720.3 = 720.
                height = (int) (width / 1.777F);
            } else if (heightMode == View.MeasureSpec.EXACTLY
                    || (heightMode == View.MeasureSpec.AT_MOST && widthMode == View.MeasureSpec.UNSPECIFIED)) {
                // A height of 720 gives a width of (int) 1279.4 = 1279.
                width = (int) (height * 1.777F);
            } else if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
                // Both sides are capped, so the largest 16:9 box that fits is used: 1000 by 500
                // gives maxHeight 562.7, so height stays 500 and width becomes 888.
                float maxHeight = width / 1.777F;
                if ((float) height < maxHeight) {
                    width = (int) (height * 1.777F);
                } else {
                    height = (int) maxHeight;
                }
            } else {
                // Only both UNSPECIFIED reaches here, and the view then asks for no size.
                width = 0;
                height = 0;
            }
        }
        // resolveSize keeps within AT_MOST limits and takes EXACTLY sizes as given; the children
        // are then measured with the result as exact sizes.
        int resolvedWidth = View.resolveSize(width, widthMeasureSpec);
        int resolvedHeight = View.resolveSize(height, heightMeasureSpec);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(resolvedWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(resolvedHeight, View.MeasureSpec.EXACTLY));
    }
}
