package com.vr9.cv62.tvl.view.voiceLineView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Recording level line: a few sine waves across the view whose height follows the volume set
 * through setVolume (0..100, louder values are drawn as 100). After start() the waves move and
 * ease towards each new volume while volumes keep coming (the recorder reports about every
 * 100 ms); when they stop, as on pause, the waves hold still until the next one.
 */
public class VoiceLineView extends View {
    /** Frame interval of the wave animation, in ms. */
    public static final long FRAME_MS = 40;
    /** The waves drawn, each lower and fainter than the one before. */
    public static final int LINES = 3;
    /** How long after the last volume the waves keep moving, in ms. */
    public static final long IDLE_MS = 500;

    public int volume = 0;
    public float level = 0f;
    public float phase = 0f;
    public boolean running;
    public long lastVolumeAt;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public final Runnable frame = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            if (!running) {
                return;
            }
            phase += 0.35f;
            level += (volume - level) * 0.3f;
            invalidate();
            if (SystemClock.uptimeMillis() - lastVolumeAt < IDLE_MS) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF6B4A);
    }

    /**
     * Starts (or restarts) the animation. Before the view is attached the first frame waits in
     * the view's queue until attachment.
     */
    public void start() {
        running = true;
        lastVolumeAt = SystemClock.uptimeMillis();
        removeCallbacks(frame);
        post(frame);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        lastVolumeAt = SystemClock.uptimeMillis();
        if (running) {
            removeCallbacks(frame);
            postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (width == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Silence still shows a slight ripple so the line reads as live.
        float maxAmplitude = (getHeight() / 2f - paint.getStrokeWidth()) * Math.max(level / 100f, 0.03f);
        for (int line = 0; line < LINES; line++) {
            float amplitude = maxAmplitude * (1f - line * 0.3f);
            paint.setAlpha(255 - line * 80);
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = (float) x / width;
                // sin(pi t) tapers the wave to the centre line at both ends.
                double y = centerY + amplitude * Math.sin(Math.PI * t)
                        * Math.sin(2 * Math.PI * 3 * t + phase + line * 0.8);
                if (x == 0) {
                    path.moveTo(x, (float) y);
                } else {
                    path.lineTo(x, (float) y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
