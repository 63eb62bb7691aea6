/*
 * Draws a ring fitted to the view's smaller side: a full light-grey circle as the track, and over
 * it an arc that starts at the top and runs clockwise, its sweep set by progress out of 100.
 * setProgress and setProgressColor store the new value and call invalidate, so onDraw repaints
 * with it. Each construction also stores the view in a static field, where getInstance finds it.
 */
package com.dorrira.radTester;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress ring: a grey track and, over it, an arc for the progress out of getMaxProgress in
 * the progress colour. Progress may pass the maximum; the arc then stays full.
 */
public class CircularProgressBar extends View {
    /**
     * Overwritten by each constructor call, so it holds the newest ring.
     */
    public static CircularProgressBar instance;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ring = new RectF();
    public int progress = 0;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.GREEN);
        instance = this;
    }

    /**
     * The ring made last.
     */
    public static CircularProgressBar getInstance() {
        return instance;
    }

    public int getMaxProgress() {
        return 100;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw; without it the old arc stays until something else redraws
        // the view.
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is sized to the smaller side and centred in the larger one; the box is inset by
        // a whole stroke. For a 300 by 200 view, size is 200 and stroke about 16.7, giving the box
        // 66.7, 16.7, 233.3, 183.3.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12.0f;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2.0f + stroke;
        float top = (getHeight() - size) / 2.0f + stroke;
        ring.set(left, top, left + size - 2.0f * stroke, top + size - 2.0f * stroke);
        canvas.drawArc(ring, 0.0f, 360.0f, false, trackPaint);
        // Progress is capped at the maximum so the sweep stops at 360; progress 11 sweeps 39.6
        // degrees and 150 sweeps 360.
        float sweep = 360.0f * Math.min(progress, getMaxProgress()) / getMaxProgress();
        // Angle 0 is at three o'clock and angles grow clockwise, so -90 starts the arc at the top.
        canvas.drawArc(ring, -90.0f, sweep, false, progressPaint);
    }
}
