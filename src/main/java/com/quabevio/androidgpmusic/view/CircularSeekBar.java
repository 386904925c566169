/*
 * A round seek bar that keeps max and progress, with progress always clamped to 0..max. onDraw
 * paints a faint full ring and, over it, an arc whose sweep is progress's share of 360 degrees.
 * Touches go through onTouchEvent to progressAt, which turns the touch angle into a progress
 * value. The private setProgress stores it and reports it with fromUser true. The public
 * setProgress goes through the same path with fromUser false. Within one gesture the listener
 * hears onStartTrackingTouch, then any onProgressChanged calls, then onStopTrackingTouch.
 */
package com.quabevio.androidgpmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quabevio.androidgpmusic.R;

/**
 * A round seek bar: the arc from the top, clockwise, shows progress out of max (android:max in the
 * layout); dragging around the ring sets the progress.
 */
public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max;
    private int progress;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularSeekBar);
        // Kept at least 1, so the division in onDraw never has a zero divisor.
        max = Math.max(1, a.getInt(R.styleable.CircularSeekBar_android_max, 100));
        // Clamped into 0..max here as well, because setProgress compares each new clamped value
        // against this field.
        progress = Math.min(max, Math.max(0, a.getInt(R.styleable.CircularSeekBar_android_progress, 0)));
        a.recycle();
        // The stroke is 8 dp for both paints, e.g. 16 px at density 2, so the progress arc lies
        // exactly on the ring.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        circlePaint.setColor(0x33000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFE53935);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Like SeekBar, the listener hears only of real changes.
     */
    private void setProgress(int value, boolean fromUser) {
        value = Math.min(max, Math.max(0, value));
        // Unchanged values return early: a drag that stays within one step causes no redraw and no
        // callback.
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is the largest square centred in the view, inset by half the stroke so the
        // stroke is not clipped; e.g. a 200x300 view with a 16 px stroke gives the oval 8,58 to
        // 192,242.
        float half = circlePaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawOval(oval, circlePaint);
        // Canvas angles run clockwise from three o'clock, so -90 starts the arc at the top;
        // progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once it begins.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Start tracking is reported before the progress jumps to the touched point.
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both only end tracking; the release point does not change the
                // progress.
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The angle of the touch from the top, clockwise, as a share of the full turn times max.
     */
    private int progressAt(float x, float y) {
        // The axes are swapped and y is flipped, so the top is 0 and the angle grows clockwise: a
        // touch right of centre gives 90 and one below gives 180.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        // atan2 returns -180..180, so the left half is moved into 180..360.
        if (angle < 0) angle += 360;
        // For example, 270 degrees with max 100 gives 75, and 359 degrees rounds up to 100.
        return (int) Math.round(angle / 360 * max);
    }
}
