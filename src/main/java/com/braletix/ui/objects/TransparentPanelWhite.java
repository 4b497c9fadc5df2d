package com.braletix.ui.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that paints a mostly opaque white rounded rectangle under its children and
 * consumes every touch that reaches it. As a result, touches that no child handles do not reach
 * the views beneath it.
 */
public class TransparentPanelWhite extends LinearLayout {

    private Paint paint;

    public TransparentPanelWhite(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        // An alpha of 180 out of 255 makes the white fill about 71% opaque.
        paint.setARGB(180,255,255,255);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF drawRect = new RectF();
        drawRect.set(0,0, getMeasuredWidth(),getMeasuredHeight());
        // The rectangle is drawn before the children so that they stay visible on top; the corner
        // radius of 5 is in pixels.
        canvas.drawRoundRect(drawRect, 5, 5, paint);
        super.dispatchDraw(canvas);
    }

    public void setInnerPaint(Paint input){
        // The new Paint is used from the next draw on; nothing here triggers a redraw.
        this.paint = input;
    }

    // Block TouchEvents on panel
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
