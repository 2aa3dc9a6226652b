// Stand-in for CircularProgressBar (no served version has this API): a plain view that draws its
// progress as an arc, or a turning arc in indeterminate mode.
package com.mikhaellopez.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private float startAngle = -90;
    private ValueAnimator animator;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressWithAnimation(float target, int durationMillis) {
        restart(ValueAnimator.ofFloat(progress, target), durationMillis, 0);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void enableIndeterminateMode(boolean enable) {
        if (!enable) {
            restart(null, 0, 0);
            return;
        }
        progress = 25;
        restart(ValueAnimator.ofFloat(0, 360), 1500, ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            startAngle = (float) a.getAnimatedValue() - 90;
            invalidate();
        });
        animator.start();
    }

    private void restart(ValueAnimator next, int duration, int repeat) {
        if (animator != null) animator.cancel();
        animator = next;
        if (next != null) {
            next.setDuration(duration);
            next.setRepeatCount(repeat);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, startAngle, 360 * progress / 100, false, paint);
    }
}
