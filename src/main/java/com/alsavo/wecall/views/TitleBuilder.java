/*
 * Fluent helper for a shared title bar: it looks up the bar's views once, from an Activity or from
 * an inflated view such as a popup, and every setter returns this so calls chain. The text and
 * image setters make their left or right view visible. The listener setters attach only to views
 * that are already visible, so texts and images must be set before listeners. Color setters take
 * color resource ids resolved through the stored context, sizes are in sp, and build returns the
 * background container.
 */
package com.alsavo.wecall.views;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsavo.wecall.R;

public class TitleBuilder {
    /**
     * Used only to turn color resource ids into color values.
     */
    Context mContext;
    TextView tv;

    TextView tv_left;

    ImageView iv_left;

    TextView tv_right;

    ImageView iv_right;

    /**
     * Root container of the bar; target of both background setters and the value returned by
     * build.
     */
    RelativeLayout bg;

    /**
     * 构造方法，主要用于将自定义的titlebar中的控件初始化
     *
     * @param mActivity 需要使用这个标题栏的Activity实例
     */
    public TitleBuilder(Activity mActivity) {
        // findViewById gives null for any id missing from the layout, and a later setter touching
        // that view would throw a NullPointerException.
        this.mContext = mActivity;

        this.bg = mActivity.findViewById(R.id.titlebar_bg);

        this.tv = mActivity.findViewById(R.id.titlebar_tv);

        this.tv_left = mActivity.findViewById(R.id.titlebar_tv_left);

        this.tv_right = mActivity.findViewById(R.id.titlebar_tv_right);

        this.iv_left = mActivity.findViewById(R.id.titlebar_iv_left);

        this.iv_right = mActivity.findViewById(R.id.titlebar_iv_right);
    }

    /**
     * 在这里将需要用到的控件初始化
     *
     * @param popv 需要使用这个标题栏的popView视图
     */
    public TitleBuilder(View popv) {

        // Same lookup as the Activity constructor, but within the given view, with the context
        // taken from that view.
        this.mContext = popv.getContext();

        this.bg = popv.findViewById(R.id.titlebar_bg);

        this.tv = popv.findViewById(R.id.titlebar_tv);

        this.tv_left = popv.findViewById(R.id.titlebar_tv_left);

        this.tv_right = popv.findViewById(R.id.titlebar_tv_right);

        this.iv_left = popv.findViewById(R.id.titlebar_iv_left);

        this.iv_right = popv.findViewById(R.id.titlebar_iv_right);
    }

    /*下面是功能的实现*/

    /**
     * 设置标题
     *
     * @param stringRic 标题文本
     * @return this本身
     */
    public TitleBuilder setTitle(String stringRic) {

        this.tv.setText(stringRic);

        return this;
    }

    /**
     * 设置主标题字体颜色
     *
     * @param colorRic 颜色资源id
     */
    public TitleBuilder setTitleColor(int colorRic) {

        // colorRic must be a color resource id, not an ARGB value; an unknown id makes
        // ContextCompat.getColor throw Resources.NotFoundException.
        this.tv.setTextColor(ContextCompat.getColor(mContext, colorRic));

        return this;
    }

    public TitleBuilder setTitleSize(int size) {

        // Read as sp, so 18 gives 18sp, scaled by the user's font-size setting.
        this.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        return this;
    }

    /**
     * 设置右侧文本
     */
    public TitleBuilder setTextRight(String stringRic) {

        // Making the view visible here is what lets a later setRightListener attach to it.
        this.tv_right.setVisibility(View.VISIBLE);

        this.tv_right.setText(stringRic);

        return this;
    }

    /**
     * 右侧文本颜色
     */
    public TitleBuilder setTextRightColor(int colorRic) {

        this.tv_right.setTextColor(ContextCompat.getColor(mContext, colorRic));

        return this;
    }

    /**
     * 右侧文本字体大小
     */
    public TitleBuilder setTextRightSize(int size) {

        this.tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        return this;
    }

    /**
     * 左侧文本
     */
    public TitleBuilder setTextLeft(String stringRic) {

        // Making the view visible here is what lets a later setLeftListener attach to it.
        this.tv_left.setVisibility(View.VISIBLE);

        this.tv_left.setText(stringRic);

        return this;
    }

    /**
     * 左侧文本颜色
     */
    public TitleBuilder setTextLeftColor(int colorRic) {

        this.tv_left.setTextColor(ContextCompat.getColor(mContext, colorRic));

        return this;
    }

    /**
     * 左侧文本字体大小
     */
    public TitleBuilder setTextLeftSize(int size) {

        this.tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

        return this;
    }

    /**
     * 设置左侧图片
     */
    public TitleBuilder setImageLeftRes(int resId) {

        // Visible from now on, so setLeftListener will attach to this image.
        this.iv_left.setVisibility(View.VISIBLE);

        this.iv_left.setImageResource(resId);

        return this;
    }

    /**
     * 右侧图片
     */
    public TitleBuilder setImageRightRes(int resId) {

        this.iv_right.setVisibility(View.VISIBLE);

        this.iv_right.setImageResource(resId);

        return this;
    }

    /**
     * 统一左侧点击事件
     */
    public TitleBuilder setLeftListener(View.OnClickListener onClickListener) {

        // Only visible views get the listener. For example, setImageLeftRes then
        // setLeftListener(l) gives l to iv_left, while tv_left gets it only if the layout or
        // setTextLeft already made it visible.
        if (this.tv_left.getVisibility() == View.VISIBLE) {

            this.tv_left.setOnClickListener(onClickListener);
        }

        if (this.iv_left.getVisibility() == View.VISIBLE) {

            this.iv_left.setOnClickListener(onClickListener);
        }

        return this;
    }

    /**
     * 统一右侧点击事件
     */
    public TitleBuilder setRightListener(View.OnClickListener onClickListener) {

        // Same rule as the left side: the right text and image must be made visible before this
        // call, or they get no click handler.
        if (this.tv_right.getVisibility() == View.VISIBLE) {

            this.tv_right.setOnClickListener(onClickListener);
        }

        if (this.iv_right.getVisibility() == View.VISIBLE) {

            this.iv_right.setOnClickListener(onClickListener);
        }

        return this;
    }

    /**
     * 统一背景
     */
    public TitleBuilder setBackground(int resId) {

        // Takes a drawable or color resource id and applies it as is, while setBackgroundColor
        // below resolves a color id to a plain color.
        this.bg.setBackgroundResource(resId);

        return this;
    }

    /**
     * 统一背景
     *
     * @param colorRic 颜色资源id
     */
    public TitleBuilder setBackgroundColor(int colorRic) {

        this.bg.setBackgroundColor(ContextCompat.getColor(mContext, colorRic));

        return this;
    }

    /**
     * 获取视图
     */
    public View build() {

        // Creates nothing; returns the same container the constructor found.
        return this.bg;
    }

}
