/*
 * Shows and saves call settings: a vibrate switch, a hang-up advert switch, and a row that opens
 * the call-way screen and shows the current call way. Both switch states are read from the private
 * preferences in initData, and their listeners write changes back. Turning the advert switch off
 * is not saved at once; a server request decides, and the preference is set to false only when the
 * server answers errNo 1. EventBus messages from elsewhere can turn the advert switch back on,
 * which is why the activity registers in initView and unregisters in onDestroy.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.model.AdSwitchModel;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.uitls.DialogUtil;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.views.TitleBuilder;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类说明：通话设置
 */

public class CallSettingActivity extends BaseActivity {
    @BindView(R.id.tv_item1_text2)
    TextView tvItem1Text2;
    @BindView(R.id.ll_item1)
    LinearLayout llItem1;
    @BindView(R.id.switch_vibrate)
    Switch switchVibrate;
    @BindView(R.id.switch_ad)
    Switch switchAd;
    /**
     * Assigned in onResume from the default preferences, which differ from the private preferences
     * used for the switches.
     */
    private SharedPreferences share;
    private CallSettingActivity context;
    private boolean closable = false;
    private boolean isVibrate;
    private boolean isShowHangupAd;
    private int state;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        context = CallSettingActivity.this;
        // Registration must be paired with the unregister in onDestroy, or EventBus would keep
        // this finished activity and keep delivering openAd to it.
        EventBus.getDefault().register(this);
        new TitleBuilder(this).setTitle(getResources().getText(R.string
            .call_setting).toString())
            .setTitleColor(R.color.text_33)
            .setImageLeftRes(R.mipmap.icon24_fh_w)
            .setLeftListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
            .build();
    }

    @Override
    protected void initData() {
        // Defaults when nothing is stored: vibrate is off and the hang-up advert is on.
        isVibrate = WeweApplication.getSpfModePrivate().getBoolean("vibrate", false);
        switchVibrate.setChecked(isVibrate);
        isShowHangupAd = WeweApplication.getSpfModePrivate().getBoolean("isShowHangupAd", true);
        switchAd.setChecked(isShowHangupAd);
        // The listeners are attached only after the stored values are set on the switches, so
        // loading the screen does not rewrite preferences or start a server request.
        switchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WeweApplication.getSpfModePrivate().edit().putBoolean("vibrate", isChecked).apply();
                if (isChecked) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        // Gives a 500 ms buzz as feedback when vibration is switched on; nothing
                        // happens when it is switched off.
                        vibrator.vibrate(500);
                    }
                }
            }
        });
        switchAd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On writes true at once; off calls getAdSwitch(0) and leaves the stored value
                // true until the server replies.
                if (isChecked) {
                    WeweApplication.getSpfModePrivate().edit().putBoolean("isShowHangupAd", true).apply();
                } else {
                    getAdSwitch(0);
                }
            }
        });
        llItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(CallWaySettingActivity.class);
                MobclickAgent.onEvent(context, "mycallsettings");
                MyUtils.appStatistic("mycallsettings", "SettingActivity", "我的拨打设置", "mycallsettings");
            }
        });
    }

    /**
     * Runs on the main thread because it changes the switch. Both messages turn the advert switch
     * on and store true; setChecked(true) on a switch that was off also fires the listener, which
     * writes true again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAd(MessageEvent event) {
        if (event.getMessage().equals("openAD")) {
            switchAd.setChecked(true);
            WeweApplication.getSpfModePrivate().edit().putBoolean("isShowHangupAd", true).apply();
        }
        if (event.getMessage().equals("openAD_charge")) {
            switchAd.setChecked(true);
            WeweApplication.getSpfModePrivate().edit().putBoolean("isShowHangupAd", true).apply();
            // An empty or missing chargeUrl skips opening the web page, and the switch still ends
            // up on.
            String chargeUrl = WeweApplication.getSpfModePrivate().getString("chargeUrl", "");
            if (!chargeUrl.equals("")) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("TITLE", "");
                intent.putExtra("URL", chargeUrl);
                startActivity(intent);
            }
        }
    }

    /**
     * Clicks on the switch are blocked and a status dialog is shown until a response arrives or
     * the request fails. The state argument is 0 when called from the switch.
     */
    private void getAdSwitch(int state) {
        switchAd.setClickable(false);
        // The status dialog stays up until onSuccess or onError calls DialogUtil.destroy.
        DialogUtil.createStatusDialog(context, 1, "");
        // The request is tagged with this activity; it sends the user id, type 1, the passed state
        // and the language value as query parameters.
        OkGo.<String>get(ApiConstant.adSwitch).tag(this)
            .params("userId", MyUtils.getInfo("weweId"))
            .params("type", "1")
            .params("state", state)
            .params("lau", MyUtils.getInfo("lau"))
            .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String data = response.body();
                    Gson gson = new Gson();
                    DialogUtil.destroy();
                    switchAd.setClickable(true);
                    // A null body only closes the dialog and re-enables the switch; the stored
                    // value stays true while the switch shows off.
                    if (data != null) {
                        AdSwitchModel model = gson.fromJson(data, AdSwitchModel.class);
                        int errNo = model.getErrNo();
                        // errNo 0 shows the server's errMsg in a dialog and stores nothing. errNo
                        // 1 stores false. Any other code stores nothing.
                        if (errNo == 0) {
                            String errMsg = model.getErrMsg();
                            DialogUtil.showAdSwitchDialog(context, errMsg);
                        } else if (errNo == 1) {
                            WeweApplication.getSpfModePrivate().edit().putBoolean("isShowHangupAd", false).apply();
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // No answer: the dialog closes and the switch shows the stored value, still on.
                    DialogUtil.destroy();
                    // Setting the switch back on fires the listener with true, which only rewrites
                    // the same stored true and starts no new request.
                    switchAd.setChecked(true);
                    switchAd.setClickable(true);
                }
            });
    }


    @Override
    protected void onResume() {
        super.onResume();
        share = WeweApplication.getSpfDafault();
        // 拨打方式标识
        int callWay = share.getInt("call_set_flag", CallWaySettingActivity.CALL_STYLE_TWO);

        // Runs in onResume, so the label updates after returning from CallWaySettingActivity. A
        // stored value matching none of the three styles leaves the text unchanged.
        if (callWay == CallWaySettingActivity.CALL_STYLE_ONE) {
            tvItem1Text2.setText(R.string.text_choice);
        } else if (callWay == CallWaySettingActivity.CALL_STYLE_TWO) {
            tvItem1Text2.setText(R.string.text_net_dial);
        } else if (callWay == CallWaySettingActivity.CALL_STYLE_THREE) {
            tvItem1Text2.setText(R.string.text_private);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy still stops events before the activity is dropped.
        EventBus.getDefault().unregister(this);

    }
}
