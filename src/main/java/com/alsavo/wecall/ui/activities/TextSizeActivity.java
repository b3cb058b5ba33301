/*
 * Lets the user pick a font scale on a six-tick slider and previews the result live on two sample
 * rows of text. initView reads the saved index from the default preferences and derives base text
 * sizes from it. initData configures the slider, and each change of its index feeds setTextSize.
 * The title bar's back button saves the chosen index, posts a "changeSetting" event on EventBus
 * and finishes the activity.
 */
package com.alsavo.wecall.ui.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.uitls.ActivityManager;
import com.alsavo.wecall.uitls.DisplayUtils;
import com.alsavo.wecall.views.TitleBuilder;
import com.alsavo.wecall.views.fontsliderbar.FontSliderBar;

import org.greenrobot.eventbus.EventBus;

public class TextSizeActivity extends BaseActivity {

    @BindView(R.id.fontSliderBar)
    FontSliderBar fontSliderBar;
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.keybord_area1)
    TextView keybordArea1;
    @BindView(R.id.call_day1)
    TextView callDay1;
    @BindView(R.id.call_time1)
    TextView callTime1;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.keybord_area2)
    TextView keybordArea2;
    @BindView(R.id.call_day2)
    TextView callDay2;
    @BindView(R.id.call_time2)
    TextView callTime2;
    /**
     * Slider index loaded from the "fontscale" preference. It defaults to 1, which maps to a scale
     * of 1.0.
     */
    private int currentIndex;

    private float textsize1;//缩放至小一时Textsize
    /**
     * Base size in pixels, with the saved scale divided out, shared by the keyboard-area, call-day
     * and call-time previews.
     */
    private float textsize2;
    /**
     * Scale that belongs to the saved index. It is used only to derive the two base sizes.
     */
    private float textSizef;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_textsize;
    }

    @Override
    protected void initView() {
        new TitleBuilder(this).setTitle(getResources().getText(R.string.text_font_size).toString()).
            setTitleColor(R.color.text_33).setImageLeftRes(R.mipmap.icon24_fh_w).setLeftListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this button calls refresh, so only this exit saves the selected index.
                    refresh();
                }
            });
        currentIndex = WeweApplication.getSpfDafault().getInt("fontscale",1);
        // Scale for the saved index is 1 + 0.1 * (index - 1), as on the slider, so index 2 gives 1.1.
        textSizef = (1+0.1f*(currentIndex-1));
        // Dividing out that scale gives the base size that setTextSize later multiplies. For
        // example, 22px at index 2 (scale 1.1) gives a base of 20px.
        textsize1 = name1.getTextSize()/textSizef;
        textsize2 = keybordArea1.getTextSize()/textSizef;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        fontSliderBar.setTickCount(6)
            .setTickHeight(DisplayUtils.convertDip2Px(this, 15))
            .setBarColor(Color.GRAY)
            .setTextColor(Color.BLACK)
            .setTextPadding(DisplayUtils.convertDip2Px(this, 10))
            .setTextSize(DisplayUtils.convertDip2Px(this, 14))
            .setThumbRadius(DisplayUtils.convertDip2Px(this, 10))
            .setThumbColorNormal(Color.GRAY)
            .setThumbColorPressed(Color.GRAY)
            .setOnSliderBarChangeListener(new FontSliderBar.OnSliderBarChangeListener() {
                @Override
                public void onIndexChanged(FontSliderBar sliderBar , int index) {
                    // Indices above 5 are ignored, which matches the six ticks. Index 0 gives a
                    // scale of 0.9 and index 5 gives 1.4.
                    if(index>5){
                        return;
                    }
                    setTextSize(1+0.1f*(index-1));
                }
            })
            .setThumbIndex(currentIndex)
            .withAnimation(false)
            .applay();

    }
    /**
     * Multiplies each base size by scale and converts the pixel result to an int sp value, because
     * TextView.setTextSize(float) reads its argument as sp. For example, a 20px base at scale 1.2
     * gives 24px before conversion.
     */
    private void setTextSize(float scale){
        float textsize1px = textsize1*scale;
        float textsize2px = textsize2*scale;


        int textsize1Sp = DisplayUtils.px2sp(this, textsize1px);
        int textsize2Sp = DisplayUtils.px2sp(this,textsize2px);

        // Both name previews use the first base size; the remaining six views share the second.
        name1.setTextSize(textsize1Sp);
        name2.setTextSize(textsize1Sp);

        keybordArea1.setTextSize(textsize2Sp);
        keybordArea2.setTextSize(textsize2Sp);
        callDay1.setTextSize(textsize2Sp);
        callDay2.setTextSize(textsize2Sp);
        callTime1.setTextSize(textsize2Sp);
        callTime2.setTextSize(textsize2Sp);
    }

    private void refresh() {
        SharedPreferences spfDafault = WeweApplication.getSpfDafault();
        int progress = fontSliderBar.getCurrentIndex();
        // The index is stored under the same "fontscale" key that initView reads. The
        // "changeSetting" event is then posted on the default bus for any subscriber.
        spfDafault.edit().putInt("fontscale", progress).apply();
        EventBus.getDefault().post(new MessageEvent("changeSetting"));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy of this activity, not only after refresh.
        ActivityManager.getInstance().restarActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
