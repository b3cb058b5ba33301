package com.alsavo.wecall.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

/**
 * One-line rolling tips: shows the tips of setTipList one after another, each new one sliding in
 * from below every few seconds. getCurTipIndex() tells which tip is showing, so a click handled by
 * the caller can act on it. android:textSize and android:textColor of the layout style the text.
 * Rolling stops while the view is detached or once the activity given to setAcrivity finishes.
 */
public class LooperTextView extends TextSwitcher {
    private static final long INTERVAL = 3000;
    private static final long ANIM_DURATION = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> tipList;
    private int curTipIndex;
    private Activity activity;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (tipList == null || tipList.size() < 2 || (activity != null && activity.isFinishing())) {
                return;
            }
            curTipIndex = (curTipIndex + 1) % tipList.size();
            setText(tipList.get(curTipIndex));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public LooperTextView(Context context) {
        this(context, null);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sorted attribute ids, as obtainStyledAttributes needs: textSize, textColor.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        final int textSize = a.getDimensionPixelSize(0, 0);
        final ColorStateList textColor = a.getColorStateList(1);
        a.recycle();
        final Context ctx = context;
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(ctx);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                if (textSize > 0) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                if (textColor != null) {
                    tv.setTextColor(textColor);
                }
                return tv;
            }
        });
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    public void setAcrivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the first tip at once and, with two or more, starts rolling. The list is read as it
     * is at each step.
     */
    public void setTipList(List<String> tipList) {
        this.tipList = tipList;
        curTipIndex = 0;
        handler.removeCallbacks(next);
        setCurrentText(tipList == null || tipList.isEmpty() ? "" : tipList.get(0));
        handler.postDelayed(next, INTERVAL);
    }

    public int getCurTipIndex() {
        return curTipIndex;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
