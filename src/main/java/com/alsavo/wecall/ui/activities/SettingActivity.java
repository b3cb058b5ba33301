/*
 * Runs the settings screen: a title bar whose back arrow finishes the activity, plus one click
 * handler that maps each row's view id to a destination. Most rows open a native screen through
 * goActivity. Help, the two information lists and account log-off open WebActivity with a URL from
 * ApiConstant. Help and log-out report an analytics event before acting, and log-out clears the
 * stored sign-in and the call manager before restarting the app at InitActivity.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.uitls.LinphoneManager;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.views.TitleBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * 类说明：设置. Links to the account, personal, call and data settings, the help, about and
 * information-list pages, account log-off (an H5 page) and log-out.
 */
public class SettingActivity extends BaseActivity {

    TextView titlebarTv;
    ImageView titlebarIvLeft;
    LinearLayout llItem1MyInfo;
    LinearLayout llItem2PersonalSetting;
    LinearLayout llItem3CallSetting;
    LinearLayout llItem4ClearData;
    LinearLayout llItem5Fellow;
    LinearLayout llItem6Help;
    LinearLayout llItem7About;
    TextView logoutAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        new TitleBuilder(this).setTitle(getString(R.string.setting))
                .setTitleColor(R.color.text_33).setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    @Override
    protected void initData() {
    }

    public void onViewClicked(View view) {
        // Drops the tap when MyUtils.isFastClick reports it as too soon after the previous one, so
        // a double tap does not open a screen twice.
        if (MyUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_item1_my_info:
                goActivity(MyInfoActivity.class);
                break;
            case R.id.ll_item2_personal_setting:
                goActivity(PersonalSettingActivity.class);
                break;
            case R.id.ll_item3_call_setting:
                goActivity(CallSettingActivity.class);
                break;
            case R.id.ll_item4_clear_data:
                goActivity(ClearDataActivity.class);
                break;
            case R.id.ll_item5_fellow:
                // The About page shows the official account to follow.
                goActivity(AboutActivity.class);
                break;
            case R.id.ll_item6_help:
                // The same event id goes to Umeng and to the app's own statistics, with a readable
                // label for the latter.
                MobclickAgent.onEvent(this, "helpfeedback");
                MyUtils.appStatistic("helpfeedback", "SettingActivity", "帮助与反馈", "helpfeedback");
                // The help URL gets GlobalConstant.H5_params() appended, as the log-off page below
                // does; the two information lists are opened without it.
                WebActivity.open(this, getString(R.string.help_advice), ApiConstant.urlHelp + GlobalConstant.H5_params());
                break;
            case R.id.ll_item7_about:
                goActivity(AboutActivity.class);
                break;
            case R.id.ll_item_person:
                // An empty title is passed, so the title bar stays blank; WebActivity only
                // substitutes for null.
                WebActivity.open(this, "", ApiConstant.USER_INFO_LIST);
                break;
            case R.id.ll_item_share:
                WebActivity.open(this, "", ApiConstant.SHARE_INFO_LIST);
                break;
            case R.id.logout_account:
                // The page calls logoutByH5Success once the account is deleted.
                WebActivity.open(this, getString(R.string.logoff_account), ApiConstant.logoutAccount + GlobalConstant.H5_params());
                break;
            case R.id.ll_item8_logout:
                logout();
                break;
        }
    }

    /**
     * Forgets the signed-in account and starts over at InitActivity, which routes to the login
     * screen; every open screen is closed.
     */
    private void logout() {
        MobclickAgent.onEvent(this, "logout");
        MyUtils.appStatistic("logout", "SettingActivity", "退出登录", "logout");
        // Only these four keys are removed; other preferences in the same store survive log-out.
        SharedPreferences.Editor editor = WeweApplication.getSpfModePrivate().edit();
        editor.remove("account_username");
        editor.remove("account_password");
        editor.remove("local_phone");
        editor.remove("lphone_flag");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // InitActivity already sees the keys gone.
        editor.apply();
        // The call manager caches the account's number; the next call creates it afresh.
        LinphoneManager.destroy();
        Intent intent = new Intent(this, InitActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task before InitActivity starts, so Back cannot
        // return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
