/*
 * Draws a progress ring. setMax and setProgress store their value and invalidate the view, and
 * onDraw scales the stroke to the view size, draws the full faint ring, then sweeps an arc
 * clockwise from twelve o'clock over the share progress/max.
 */
package com.alipay.zoloz.toyger.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring around the face circle: a faint full ring and, over it, an arc for the progress.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * max starts at 100. setMax does not clamp the stored progress again, so a lower max can leave
     * progress above it until the next setProgress.
     */
    private int max = 100;
    private int progress;
    private int ringColor = Color.parseColor("#33FFFFFF");
    private int progressColor = Color.parseColor("#108EE9");

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped into 0..max; with max 100, 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a fortieth of the shorter side but at least 2 px; a 400x300 view gives
        // 300/40 = 7.5 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 40f);
        paint.setStrokeWidth(stroke);
        // Insetting the oval by the stroke width keeps the whole ring inside the view's bounds.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        // With max 0 or no progress the arc is skipped, so the division is never reached with max
        // 0. Starting at -90 degrees puts the start at the top; progress 25 of 100 sweeps 90
        // degrees.
        if (max > 0 && progress > 0) {
            paint.setColor(progressColor);
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
