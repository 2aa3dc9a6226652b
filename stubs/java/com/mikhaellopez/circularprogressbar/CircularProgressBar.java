// Stand-in for CircularProgressBar (no served version has this API): a plain view that draws its
// progress as an arc, filling it over the given time, or a turning arc in indeterminate mode.
package com.mikhaellopez.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {
    private static final long FRAME = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress, from, to;
    private float startAngle = -90;
    private long startTime, duration;
    private boolean indeterminate;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            if (indeterminate) {
                startAngle = (elapsed * 360 / 1500) % 360 - 90;
            } else {
                progress = from + (to - from) * Math.min(1f, (float) elapsed / duration);
            }
            invalidate();
            if (indeterminate || elapsed < duration) postDelayed(this, FRAME);
        }
    };

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and colour are fixed, and the layout's attributes are not read, unlike the
        // library's view, which takes them from XML attributes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressWithAnimation(float target, int durationMillis) {
        indeterminate = false;
        from = progress;
        to = target;
        restart(Math.max(1, durationMillis));
    }

    public void enableIndeterminateMode(boolean enable) {
        indeterminate = enable;
        if (enable) progress = 25;
        restart(1500);
    }

    private void restart(long durationMillis) {
        removeCallbacks(frame);
        startTime = SystemClock.uptimeMillis();
        duration = durationMillis;
        post(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, startAngle, 360 * progress / 100, false, paint);
    }
}
