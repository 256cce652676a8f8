/*
 * Draws the ring as one arc in the largest square centred in the view. Each setter stores its
 * value and calls invalidate. onDraw rebuilds the gradient from the current values, so the setters
 * may be called in any order.
 */
package com.drametia.wifi.jt.slowcooker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the start angle to the given percent, its colour running from the
 * start colour to the end colour. The stroke width is in dp.
 */
public class ColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private float strokeWidth;
    private int fgColorStart = Color.LTGRAY;
    private int fgColorEnd = Color.BLUE;
    private float startAngle;

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Default of 6 dp. The setter converts it to pixels, e.g. 6 × density 2.0 = 12 px.
        setStrokeWidth(6);
    }

    /**
     * percent runs from 0 to 100, so 25 sweeps 90 degrees. Values outside that range are not
     * clamped.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setFgColorStart(int fgColorStart) {
        this.fgColorStart = fgColorStart;
        invalidate();
    }

    public void setFgColorEnd(int fgColorEnd) {
        this.fgColorEnd = fgColorEnd;
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the stroke, centred on the oval edge, stays inside the view.
        // Example: a 200×100 view with a 12 px stroke gives size 100 and an oval from (56, 6) to
        // (144, 94).
        float half = strokeWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), fgColorStart, fgColorEnd);
        Matrix matrix = new Matrix();
        // SweepGradient starts its colours at 0 degrees (3 o'clock). Rotating it by startAngle
        // lines the start colour up with the start of the arc.
        matrix.setRotate(startAngle, oval.centerX(), oval.centerY());
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        paint.setStrokeWidth(strokeWidth);
        // drawArc sweeps clockwise from startAngle, with 0 at 3 o'clock.
        canvas.drawArc(oval, startAngle, 360 * percent / 100, false, paint);
    }
}
