/*
 * Draws a passive progress line from the single progress value. setProgress clamps the value and
 * invalidates, onMeasure asks for a fixed height, and onDraw maps progress onto the padded width.
 * All sizes are in dp, converted through the display density read once at construction.
 */
package com.vr9.cv62.tvl.view.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Playback progress bar: a rounded track, the played part over it and a round thumb at the
 * current position. Progress runs from 0 to 100; the pages only display it (most also call
 * setEnabled(false)), so the bar takes no touches.
 */
public class RangeSeekBar extends View {
    public float progress = 0f;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp. For example, at density 3 the 3 * density stroke is 9 px wide.
     */
    public final float density;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFFE5E5E5);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(0xFFFF6B4A);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(3 * density);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 16 dp plus vertical padding, but resolveSize lets an exact or smaller parent
        // limit win.
        int height = resolveSize((int) (16 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float thumbRadius = 6 * density;
        // Both ends are inset by the thumb radius so the thumb circle is not clipped at 0 or 100.
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        // Skips drawing when the width cannot fit the padding plus two thumb radii.
        if (right <= left) {
            return;
        }
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // For example, with left 20, right 220 and progress 25: x = 20 + 200 * 25 / 100 = 70.
        float x = left + (right - left) * progress / 100f;
        canvas.drawLine(left, centerY, right, centerY, trackPaint);
        canvas.drawLine(left, centerY, x, centerY, progressPaint);
        // The thumb uses the progress paint and is drawn last so it sits on top of both lines.
        canvas.drawCircle(x, centerY, thumbRadius, progressPaint);
    }
}
