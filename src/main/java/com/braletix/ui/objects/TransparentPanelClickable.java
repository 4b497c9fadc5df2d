package com.braletix.ui.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that paints the same translucent dark grey rounded rectangle under its children.
 * Because onTouchEvent is not overridden, touches follow the default LinearLayout handling instead
 * of being consumed by the panel.
 */
public class TransparentPanelClickable extends LinearLayout {

    private Paint paint;

    public TransparentPanelClickable(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        // An alpha of 180 out of 255 gives a fill that is about 71% opaque.
        paint.setARGB(180,75,75,75);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF drawRect = new RectF();
        drawRect.set(0,0, getMeasuredWidth(),getMeasuredHeight());
        // The rectangle is drawn before the children so that it sits behind them; the radius is in
        // pixels.
        canvas.drawRoundRect(drawRect, 5, 5, paint);
        super.dispatchDraw(canvas);
    }

    public void setInnerPaint(Paint input){
        this.paint = input;
    }

}
