/*
 * Settings screen that shows the current language, ring, theme colour, call background and font
 * scale, and opens a separate screen for each when its row is tapped. initView registers with
 * EventBus, builds the title bar and fills the ring row. initData fills the font-scale row once.
 * onResume re-reads the persisted language, theme and background values each time the screen
 * returns to the front. A change_ring event rewrites the shared GlobalConstant.testMusic and
 * relabels the ring row, and onDestroy unregisters from the bus.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.model.PictureModel;
import com.alsavo.wecall.uitls.Log;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.views.TitleBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalSettingActivity extends BaseActivity {
    @BindView(R.id.tv_item1_text2)
    TextView tvItem1Text2;
    @BindView(R.id.ll_item1)
    LinearLayout llItem1;
    @BindView(R.id.tv_item2_text2)
    TextView tvItem2Text2;
    @BindView(R.id.ll_item2)
    LinearLayout llItem2;
    @BindView(R.id.tv_item3_text2)
    TextView tvItem3Text2;
    @BindView(R.id.ll_item3)
    LinearLayout llItem3;
    @BindView(R.id.tv_item4_text2)
    TextView tvItem4Text2;
    @BindView(R.id.ll_item4)
    LinearLayout llItem4;
    @BindView(R.id.tv_item5_text2)
    TextView tvItem5Text2;
    @BindView(R.id.ll_item5)
    LinearLayout llItem5;

    private Context context;
    /**
     * name and nameEn are parallel arrays of 15 labels. The stored colorPrimary index picks the
     * same position in either one, so that value must stay within 0–14.
     */
    private String[] name = {"默认:清透","多情","温柔","华丽","生机",
            "热情","欢乐","怀念","新鲜","温和","知性","纯净","冷静","时尚","依赖"};
    private String[] nameEn = {"Default","Sentimental","Soft","Gorgeous","Life",
            "Passionate","Joy","Miss","Fresh","Moderate","Intellectuality","Pure","Cool","Fashion","Dependency"};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // This registration pairs with the unregister in onDestroy. It lets onEventBusCome receive
        // change_ring events posted while the ring screen is open on top of this one.
        EventBus.getDefault().register(this);
        context = this;
        new TitleBuilder(PersonalSettingActivity.this)
                .setTitle(getResources().getText(R.string.personal_setting).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


        // This shows the ring label from the current testMusic before any change event has
        // arrived.
        updateView();

    }

    /**
     * Maps the testMusic key to its Chinese label. An unrecognized key leaves the previous text.
     */
    private void updateView() {
        // testMusic must be non-null here, because equals is called on it in every branch.
        if (GlobalConstant.testMusic.equals("none")){
            tvItem2Text2.setText("无");
        }else if (GlobalConstant.testMusic.equals("metal")){
            tvItem2Text2.setText("金属");
        }else if (GlobalConstant.testMusic.equals("dingdong")){
            tvItem2Text2.setText("叮咚");
        }else if (GlobalConstant.testMusic.equals("dog")){
            tvItem2Text2.setText("狗叫");
        }else if (GlobalConstant.testMusic.equals("spring")){
            tvItem2Text2.setText("弹簧");
        }else if (GlobalConstant.testMusic.equals("game")){
            tvItem2Text2.setText("游戏");
        }else if (GlobalConstant.testMusic.equals("pig")){
            tvItem2Text2.setText("小猪");
        }else if (GlobalConstant.testMusic.equals("clang")){
            tvItem2Text2.setText("锵锵");
        }else if (GlobalConstant.testMusic.equals("duck")){
            tvItem2Text2.setText("鸭子");
        }else if (GlobalConstant.testMusic.equals("wind")){
            tvItem2Text2.setText("风声");
        }else if (GlobalConstant.testMusic.equals("shutter")){
            tvItem2Text2.setText("快门声");
        }
    }

    @Override
    protected void initData() {

        // Exactly 1.0f shows the criterion string; any other scale is shown with an x prefix, e.g.
        // 1.15f becomes "x1.15". This row is set only here, not in onResume.
        float fontScale = WeweApplication.getInstance().getFontScale();
        if (fontScale == 1.0f) {
            tvItem5Text2.setText(R.string.criterion);
        } else {
            tvItem5Text2.setText(String.format("x%s", fontScale));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(BusEvent busEvent) {
        if (busEvent != null) {
            // Only change_ring events are handled. The payload is cast to String and becomes the
            // global testMusic. ThreadMode.MAIN keeps the setText inside updateView on the UI
            // thread.
            if(busEvent.getCode() == GlobalConstant.eventCode.change_ring){
                GlobalConstant.testMusic = (String) busEvent.getData();
                Log.i("改变按键音","testMusic="+ GlobalConstant.testMusic);
                updateView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The row label reflects the position of the checked entry in the stored list. Index 0
        // shows the default text; index 2, for example, formats R.string.zdy with 2. If several
        // entries are checked, the last one wins, and if none is checked the previous text stays.
        List<PictureModel> list = WeweApplication.dataSave
                .getDataList("callBgData",PictureModel.class);
        for (PictureModel e : list) {
            if (e.isChecked()) {
                int index = list.indexOf(e);
                if (index == 0) {
                    tvItem4Text2.setText(R.string.default_text);
                } else {
                    tvItem4Text2.setText(String.format(context.getString(R.string.zdy), index));
                }
            }
        }

        // A missing colorPrimary key falls back to 0, which selects the first label in each array.
        int color = WeweApplication.getSpfDafault().getInt("colorPrimary",0);
        // The Chinese label is used only when MyUtils.getInfo("lau") returns exactly "ZH"; any
        // other result uses the English array.
        if (MyUtils.getInfo("lau").equals("ZH")) {
            tvItem3Text2.setText(name[color]);
        }else {
            tvItem3Text2.setText(nameEn[color]);
        }

        // -1 means the system language is followed
        int languageId = WeweApplication.getSpfDafault().getInt("languageid",-1);
        // Ids 0 and 1 map to fixed labels. Any value other than 0, 1 or -1 leaves the previous
        // text.
        if (languageId ==0){
            tvItem1Text2.setText("简体中文");
        }else if (languageId == 1){
            tvItem1Text2.setText("English");
        }else if (languageId == -1){
            tvItem1Text2.setText(getString(R.string.system_lau));
        }
    }

    @OnClick({R.id.ll_item1, R.id.ll_item2, R.id.ll_item3, R.id.ll_item4, R.id.ll_item5})
    public void onViewClicked(View view) {
        // Each row opens its own screen. Rows 1, 3 and 4 pick up changes through the re-read in
        // onResume, and row 2 picks them up through the EventBus event.
        switch (view.getId()) {
            case R.id.ll_item1:
                goActivity(LanguageActivity.class);
                break;
            case R.id.ll_item2:
                goActivity(RingSettingActivity.class);
                break;
            case R.id.ll_item3:
                goActivity(ThemeColorActivity.class);
                break;
            case R.id.ll_item4:
                goActivity(CallBgActivity.class);
                break;
            case R.id.ll_item5:
                goActivity(TextSizeActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
