/*
 * Keeps the real text in the EditText and replaces only how it looks. The constructor caps input
 * at codeLength numeric characters and hides the cursor and background. onDraw never calls super,
 * so the inherited text rendering is replaced by one box per position, with each typed digit
 * centred in its box. onSelectionChanged pins the caret to the end, and onTextChanged calls the
 * listener whenever the text reaches codeLength.
 */
package com.alsavo.wecall.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Digit-code field drawn as a row of boxes, one digit per box. The code length is the layout's
 * android:maxLength (6 when not set). When the last digit is typed, the InputListener gets the code.
 */
public class PasswordInputView extends EditText {
    private int codeLength;
    private Paint boxPaint;
    private InputListener inputListener;

    public interface InputListener {
        void onInputCompleted(String str);
    }

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        // maxLength from the layout is read here so that the LengthFilter below and the box count
        // in onDraw agree. Without the attribute, both use 6.
        codeLength = a.getInt(0, 6);
        a.recycle();
        // setFilters replaces the whole filter array, so this LengthFilter is the only input
        // filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.LTGRAY);
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are square, as large as the height allows, spread evenly over the width.
        float cell = (float) getWidth() / codeLength;
        // The box side is 80% of a cell, but no more than the height minus one stroke width, so
        // the stroke is not cut off. For example, width 600, 6 digits, height 80 and stroke 4 give
        // cell 100 and side min(80, 76) = 76.
        float side = Math.min(cell * 0.8f, getHeight() - boxPaint.getStrokeWidth());
        float top = (getHeight() - side) / 2;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This baseline centres the glyphs vertically. Ascent is negative, so subtracting half of
        // descent + ascent puts the baseline below the middle by half the glyph height.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        CharSequence text = getText();
        for (int i = 0; i < codeLength; i++) {
            // Centres the box in its cell. With cell 100 and side 76, box i starts at 100 * i +
            // 12.
            float left = i * cell + (cell - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, boxPaint);
            // Positions past the typed text stay as empty boxes.
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, left + side / 2, baseline, textPaint);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Digits are always added or removed at the end.
        if (getText() != null && (selStart != length() || selEnd != length())) {
            setSelection(length());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every text change that leaves exactly codeLength characters, including text set
        // in code.
        if (inputListener != null && text.length() == codeLength) {
            inputListener.onInputCompleted(text.toString());
        }
    }
}
