/*
 * Horizontal progress bar that draws a grey track with a colored line on top, animating the line
 * from a start to an end fraction over one second. The first draw starts the animation. A posted
 * runnable then redraws every 15 ms until the end time passes, after which it posts an optional
 * finish callback. prepareAnimation must be called beforehand so that runnable exists.
 */
package com.milalor.tigoshop.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;

public class JuvoProgressBar extends View {

    private Paint progressPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private final float baseStrokeWidth = 15.0f;
    private float strokeWidth = 60.0f;
    private float startPercent = 0.0f;
    private float endPercent = 1.0f;
    private float lowerBound = 0.3f;
    private float percent = 0.4f;
    private long duration = 1000;
    private long startTime = 0;
    protected long endTime = 0;
    protected boolean animating = false;
    private RectF bounds = new RectF();
    protected Runnable finishRunnable;
    protected Runnable animationRunnable;

    public JuvoProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Converts the 15 dp base width to pixels for this screen, replacing the field's initial
        // value.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                baseStrokeWidth, context.getResources().getDisplayMetrics());
        progressPaint.setColor(0xFF36A98C);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        backgroundPaint.setColor(0xFFE0E0E0);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setAntiAlias(true);
    }

    public void prepareAnimation() {
        // A zero end time makes the next draw restart the animation.
        endTime = 0;
        animationRunnable = new Runnable() {
            @Override
            public void run() {
                // Once past the end time, the runnable redraws a final time, clears the animating
                // flag and runs finishRunnable after 100 ms.
                if (AnimationUtils.currentAnimationTimeMillis() > endTime) {
                    invalidate();
                    animating = false;
                    if (finishRunnable != null) {
                        postDelayed(finishRunnable, 100);
                    }
                } else {
                    postDelayed(this, 15);
                    invalidate();
                }
            }
        };

    }

    private synchronized void startAnimation() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        endTime = startTime + duration;
        animating = true;
        postDelayed(animationRunnable, 5);
    }

    public void setRange(float start, float end) {
        startPercent = start;
        endPercent = end;
    }

    public void setPercent(float percent) {
        // Only values strictly between 0 and 1 are accepted; 0, 1 or anything outside that range
        // throws AssertionError.
        if (0 < percent && percent < 1) {
            this.percent = percent;
            invalidate();
        } else {
            throw new AssertionError("setPercent failed");
        }
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (endTime == 0) {
            startAnimation();
        }

        // The track is inset by half the stroke width at each end because round caps extend that
        // far. For example, a width of 200 px and a stroke of 40 px give an offset of 20 and a
        // progress span of 160.
        float progressWidth = getWidth() - strokeWidth;
        float offset = strokeWidth / 2;
        bounds.left = offset;
        bounds.top = 0;
        bounds.right = getWidth() - offset;
        bounds.bottom = getHeight();

        float mid = getHeight() / 2;
        long now = AnimationUtils.currentAnimationTimeMillis() - startTime;
        if (animating) {
            // Percent is a linear interpolation over elapsed time and replaces any value set by
            // setPercent. With range 0 to 1 and 250 ms elapsed, percent is 0.25, so the line ends
            // at 20 + 0.25 × 160 = 60 px.
            percent = startPercent + (now / (float) duration) * (endPercent - startPercent);
        }

        // draw the background
        canvas.drawLine(bounds.left, mid, bounds.right, mid, backgroundPaint);
        // draw the progress
        canvas.drawLine(bounds.left, mid, bounds.left + percent * progressWidth, mid, progressPaint);
    }
}
