/*
 * Positions come from three helpers. barLeft and barRight inset the bar from the padding by the
 * larger of thumbRadius and textSize, and tickX spaces tickCount ticks evenly between them. thumbX
 * is the drawn position of the thumb; -1 means it must be recomputed from currentIndex, which
 * setThumbIndex and onSizeChanged request and onDraw performs. A touch moves thumbX freely, while
 * release rounds it to a tick index, starts snapTo and updates currentIndex. The setters only
 * store values, so nothing is remeasured or redrawn until applay().
 */
package com.alsavo.wecall.views.fontsliderbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal slider with a fixed number of ticks for picking a text size. An "A" above the first
 * and the last tick, small and large, marks the two ends. The thumb follows the finger and snaps
 * to the nearest tick on release; a change of tick is reported to the OnSliderBarChangeListener.
 * Configure with the chained setters, then call applay().
 */
public class FontSliderBar extends View {
    private static final long SNAP_DURATION = 200;

    /**
     * These defaults are in pixels. setTickCount keeps tickCount at least 2, which tickX and the
     * release rounding rely on because they divide by tickCount - 1.
     */
    private int tickCount = 5;
    private int tickHeight = 30;
    private int barColor = Color.GRAY;
    private int textColor = Color.BLACK;
    private int textPadding = 20;
    private int textSize = 28;
    private int thumbRadius = 20;
    private int thumbColorNormal = Color.GRAY;
    private int thumbColorPressed = Color.DKGRAY;
    private boolean animation = true;
    private OnSliderBarChangeListener listener;

    private int currentIndex;
    /**
     * The thumb centre x while dragging or animating. A negative value means it has not been
     * placed yet, and onDraw resolves it from currentIndex.
     */
    private float thumbX = -1;
    private boolean pressed;
    /**
     * The running snap animation, kept so that a new touch can cancel it before it writes thumbX
     * again.
     */
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar rangeBar, int index);
    }

    public FontSliderBar(Context context) {
        super(context);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSliderBar setTickCount(int tickCount) {
        // Fewer than 2 ticks would make tickCount - 1 zero in tickX and in the index rounding on
        // release.
        this.tickCount = Math.max(2, tickCount);
        return this;
    }

    public FontSliderBar setTickHeight(int tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public FontSliderBar setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setThumbRadius(int thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int thumbColorNormal) {
        this.thumbColorNormal = thumbColorNormal;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int thumbColorPressed) {
        this.thumbColorPressed = thumbColorPressed;
        return this;
    }

    public FontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Places the thumb on a tick (clamped to the range) without notifying the listener.
     */
    public FontSliderBar setThumbIndex(int index) {
        currentIndex = Math.max(0, Math.min(tickCount - 1, index));
        // Makes onDraw place the thumb on the new tick and discards any dragged position.
        thumbX = -1;
        return this;
    }

    /**
     * Whether the thumb glides to the tick on release instead of jumping.
     */
    public FontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    public void applay() {
        // requestLayout is needed because onMeasure depends on textSize, textPadding, tickHeight
        // and thumbRadius. invalidate repaints colours and the thumb.
        requestLayout();
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private float barLeft() {
        // The inset leaves room at each end for the thumb circle and the letters centred on the
        // end ticks.
        return getPaddingLeft() + Math.max(thumbRadius, textSize);
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - Math.max(thumbRadius, textSize);
    }

    private float tickX(int index) {
        // Spacing is linear. A bar from 28 to 328 with 5 ticks puts tick 2 at 28 + 300 * 2 / 4 =
        // 178.
        return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is a text band of 1.5 × textSize, plus textPadding, plus the taller of tick
        // and thumb. The defaults give 28 * 3 / 2 + 20 + max(30, 40) = 102, plus vertical padding.
        int height = getPaddingTop() + getPaddingBottom() + textSize * 3 / 2 + textPadding + Math.max(tickHeight, 2 * thumbRadius);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tick positions depend on the width, so a resize drops the old thumb x.
        thumbX = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (thumbX < 0) {
            thumbX = tickX(currentIndex);
        }
        // The bar runs through the middle of the bottom band, whose height is max(tickHeight, 2 *
        // thumbRadius).
        float barY = getHeight() - getPaddingBottom() - Math.max(tickHeight, 2 * thumbRadius) / 2f;
        paint.setColor(barColor);
        paint.setStrokeWidth(Math.max(2, tickHeight / 8f));
        canvas.drawLine(barLeft(), barY, barRight(), barY, paint);
        for (int i = 0; i < tickCount; i++) {
            float x = tickX(i);
            canvas.drawLine(x, barY - tickHeight / 2f, x, barY + tickHeight / 2f, paint);
        }
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The letters' baseline sits textPadding above the top of that band.
        float textY = barY - Math.max(tickHeight, 2 * thumbRadius) / 2f - textPadding;
        paint.setTextSize(textSize * 0.75f);
        canvas.drawText("A", tickX(0), textY, paint);
        paint.setTextSize(textSize * 1.5f);
        canvas.drawText("A", tickX(tickCount - 1), textY, paint);
        paint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(thumbX, barY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                pressed = true;
                // Keeps the parent chain from intercepting the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to where the bar is touched
            case MotionEvent.ACTION_MOVE:
                // Clamped so that the thumb never leaves the bar.
                thumbX = Math.max(barLeft(), Math.min(barRight(), event.getX()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                // Picks the nearest tick from the fraction along the bar. With the 28 to 328 bar
                // and 5 ticks, thumbX 220 gives 192 / 300 * 4 = 2.56, which rounds to 3.
                int index = Math.round((thumbX - barLeft()) / (barRight() - barLeft()) * (tickCount - 1));
                snapTo(index);
                // The listener hears only real changes. Releasing on the current tick still snaps
                // but reports nothing.
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.onIndexChanged(this, index);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void snapTo(int index) {
        float target = tickX(index);
        if (!animation) {
            thumbX = target;
            invalidate();
            return;
        }
        // Animates from where the finger left the thumb to the tick, with each frame writing
        // thumbX and redrawing.
        animator = ValueAnimator.ofFloat(thumbX, target);
        animator.setDuration(SNAP_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
