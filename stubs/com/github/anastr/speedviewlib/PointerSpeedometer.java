/*
 * Stand-in for the speed gauge of com.github.anastr:speedviewlib, which no registry here serves.
 * Written from the speed test's calls only: the colour and width setters, setMaxSpeed and
 * speedPercentTo(int), which moves the gauge to a percentage of its
 * range. It draws a plain gauge on a Canvas from those values.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PointerSpeedometer extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int MARKS = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int speedometerColor;
    private int markColor;
    private int pointerColor;
    private int indicatorColor;
    private int backgroundCircleColor;
    private int centerCircleColor;
    private float speedometerWidth;
    private float indicatorWidth;
    private float maxSpeed = 100f;
    private float speed;

    /**
     * Layout attributes are not read in this stub, so all colours start at 0 (transparent) and
     * widths at 0 until the setters run; the library's gauge takes them from its XML attributes,
     * with defaults.
     */
    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeedometerColor(int color) {
        speedometerColor = color;
        invalidate();
    }

    public void setMarkColor(int color) {
        markColor = color;
        invalidate();
    }

    public void setPointerColor(int color) {
        pointerColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setBackgroundCircleColor(int color) {
        backgroundCircleColor = color;
        invalidate();
    }

    public void setCenterCircleColor(int color) {
        centerCircleColor = color;
        invalidate();
    }

    public void setSpeedometerWidth(float width) {
        speedometerWidth = width;
        invalidate();
    }

    public void setIndicatorWidth(float width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    /** Moves the gauge to the given percentage of its range, kept within 0 and 100. */
    public void speedPercentTo(int percent) {
        // The speed changes at once in this stub, so getSpeed gives the target right away; the
        // library moves the pointer there with an animation.
        this.speed = maxSpeed * Math.max(0, Math.min(percent, 100)) / 100f;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float ringRadius = radius - speedometerWidth;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(speedometerWidth);
        paint.setColor(speedometerColor);
        ring.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        canvas.drawArc(ring, START_ANGLE, SWEEP_ANGLE, false, paint);

        paint.setStrokeWidth(speedometerWidth / 4);
        paint.setColor(markColor);
        for (int mark = 0; mark <= MARKS; mark++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * mark / MARKS);
            float inner = ringRadius - speedometerWidth * 2;
            canvas.drawLine(cx + inner * (float) Math.cos(angle), cy + inner * (float) Math.sin(angle),
                    cx + (ringRadius - speedometerWidth) * (float) Math.cos(angle),
                    cy + (ringRadius - speedometerWidth) * (float) Math.sin(angle), paint);
        }

        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * speed / maxSpeed);
        float tipX = cx + ringRadius * (float) Math.cos(angle);
        float tipY = cy + ringRadius * (float) Math.sin(angle);
        paint.setStrokeWidth(indicatorWidth);
        paint.setColor(indicatorColor);
        canvas.drawLine(cx, cy, tipX, tipY, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointerColor);
        canvas.drawCircle(tipX, tipY, speedometerWidth, paint);
        paint.setColor(centerCircleColor);
        canvas.drawCircle(cx, cy, radius / 5, paint);
    }
}
