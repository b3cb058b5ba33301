/*
 * Lets the user pick one of three call ways, each shown as a row with its own check-mark image,
 * and saves the pick under "call_set_flag" in the preferences from
 * WeweApplication.getSpfDafault(). initView builds the title bar, reads the saved value (default
 * 1) and shows the matching mark. callWayChoose handles a row click: it hides all three marks,
 * shows the one for the clicked row and writes the new value.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.bean.DialogItem;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.views.TitleBuilder;

public class CallWaySettingActivity extends BaseActivity {
    public static final int CALL_STYLE_ONE = 0;
    public static final int CALL_STYLE_TWO = 1;
    public static final int CALL_STYLE_THREE = 2;
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    /**
     * initView overwrites this from preferences, so the initial value only holds until then.
     */
    private int selectCallWay = CALL_STYLE_ONE;
    private Context mContext;
    /**
     * Holds the most recently clicked row view.
     */
    private View lastChosenRow;

    @BindView(R.id.iv_call_way0)
    ImageView iv_call_way0;
    @BindView(R.id.iv_call_way1)
    ImageView iv_call_way1;
    @BindView(R.id.iv_call_way2)
    ImageView iv_call_way2;

    @Override
    protected void initView() {

        new TitleBuilder(this)
                .setTitle(getResources().getText(R.string.call_way_setting).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mContext = this;
        share = WeweApplication.getSpfDafault();
        edit = share.edit();
        selectCallWay = share.getInt("call_set_flag", CALL_STYLE_TWO);

        // A saved value outside 0 to 2 leaves all three marks untouched.
        if (selectCallWay == CALL_STYLE_ONE) {
            iv_call_way0.setVisibility(View.VISIBLE);
        }else if (selectCallWay == CALL_STYLE_TWO) {
            iv_call_way1.setVisibility(View.VISIBLE);
        }else if (selectCallWay == CALL_STYLE_THREE) {
            iv_call_way2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_way_setting;
    }

    @Override
    protected void initData() {

    }

    /**
     * Identifies the clicked row by the resource entry name of its id. For example, a view with id
     * ll_call_way1 shows iv_call_way1 and sets selectCallWay to 1. An id that matches none of the
     * three names leaves all marks hidden and saves the previous value again. A view with no id
     * makes getResourceEntryName throw.
     */
    public void callWayChoose(View view){

        if (lastChosenRow == null) {
            lastChosenRow = view;
        }
        // Clearing all three first means at most one mark is visible after a match.
        iv_call_way0.setVisibility(View.GONE);
        iv_call_way1.setVisibility(View.GONE);
        iv_call_way2.setVisibility(View.GONE);
        String entryName = getResources().getResourceEntryName(view.getId());
        if (entryName.equals("ll_call_way0")) {
            iv_call_way0.setVisibility(View.VISIBLE);
            selectCallWay = CALL_STYLE_ONE;
        } else if (entryName.equals("ll_call_way1")) {
            iv_call_way1.setVisibility(View.VISIBLE);
            selectCallWay = CALL_STYLE_TWO;
        } else if (entryName.equals("ll_call_way2")) {
            iv_call_way2.setVisibility(View.VISIBLE);
            selectCallWay = CALL_STYLE_THREE;
            // The tips dialog appears only on the first pick of the third row; setting the flag
            // stops it from appearing again.
            if (!share.getBoolean("is_first_callstyle", false)) {
                DialogItem di = new DialogItem("", null);
                DialogUtil.createCallBackTipsDialog(mContext, R.layout.dialog_callback_tips_cancel, di);
                edit.putBoolean("is_first_callstyle", true);
                edit.apply();
            }
        }

        this.lastChosenRow = view;
        edit.putInt("call_set_flag", selectCallWay);
        edit.apply();
    }


}
