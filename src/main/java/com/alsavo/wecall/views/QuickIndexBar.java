/*
 * Splits the view's height into 26 equal rows, one per letter, and touchIndex links touch handling
 * to drawing. onTouchEvent maps the finger's y to a row and stores it, and onDraw paints that row
 * bold and black and the rest grey. Only a change of row calls onLetterChange, so a drag within
 * one letter reports it once. touchIndex is -1 while nothing is touched, which leaves every letter
 * grey.
 */
package com.alsavo.wecall.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z bar. Touching or dragging over it reports each newly touched letter to the
 * OnLetterChangeListener and highlights it; lifting the finger calls onReset().
 */
public class QuickIndexBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchIndex = -1;
    private OnLetterChangeListener onLetterChangeListener;

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        // The text size is 80% of a row or of the width, whichever is smaller, so letters fit both
        // ways. For example, a 520 px tall, 40 px wide bar has 20 px rows and 16 px text.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchIndex ? Color.BLACK : Color.GRAY);
            paint.setFakeBoldText(i == touchIndex);
            // Centres each letter in its row: the row middle minus half of descent + ascent,
            // measured at the size just set.
            float baseline = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The row comes from the fraction of the height. With the 520 px bar, y = 130
                // gives 130 / 520 * 26 = 6.5, truncated to 6, which is the letter G.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Clamps drags above or below the bar to A or Z, so the index never falls outside
                // the array.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != touchIndex) {
                    touchIndex = index;
                    invalidate();
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(LETTERS[index]);
                    }
                }
                // Returning true, including for ACTION_DOWN, keeps the following MOVE and UP
                // events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                invalidate();
                if (onLetterChangeListener != null) {
                    onLetterChangeListener.onReset();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
