/*
 * Shows the account-logoff screen. It is a title bar with a back image and one row. initData loads
 * the stored account name, phone and password from the private preferences. A tap on the row
 * builds a query string from those values, some fixed values, the market channel and the language
 * setting. It then opens WebActivity on ApiConstant.logoutAccount with that query and the
 * account-safety title. Repeat taps that come too fast are ignored.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.VersionUtil;
import com.alsavo.wecall.views.TitleBuilder;

public class MyInfoNextActivity extends BaseActivity {
    /**
     * The only bound view; it is both the row that is shown and the click source for
     * onViewClicked.
     */
    @BindView(R.id.ll_item2)
    LinearLayout llItem2;

    private SharedPreferences spfModePrivate;
    private String weweId, phone, pwd;
    private int version;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info_next;
    }

    @Override
    protected void initView() {
        new TitleBuilder(this)
                .setTitle(getResources().getText(R.string.logoff_account).toString())
                .setTitleColor(R.color.text_33)
                .setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void initData() {
        // Missing keys come back as empty strings, so the query below can carry, for example,
        // "tel=" with no value.
        spfModePrivate = WeweApplication.getSpfModePrivate();
        weweId = spfModePrivate.getString("account_username", "");
        phone = spfModePrivate.getString("local_phone", "");
        pwd = spfModePrivate.getString("account_password", "");
        version = VersionUtil.getVersionCode(this, getClass());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.ll_item2)
    public void onViewClicked(View view) {
        if (!MyUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ll_item2:
                    // Builds the query by plain concatenation in a fixed order. With phone "123"
                    // and account "u1" it begins "?plat=0&tel=123&userId=u1&telType=MI". Here
                    // "%23" in the color value is the percent-encoded "#". The password from
                    // preferences ends the string.
                    String param = "?plat=" + 0 + "&tel=" + phone + "&userId=" + weweId
                            + "&telType=" + "MI" + "&telLocation=" + "86-中国"
                            + "&telSystem=" + "ANDROID" + "&deviceId=" + "deviceId"
                            + "&userLocation=" + "userLocation" +
                            "&outVersion=" + "6.0" + "&inVersion=" + "250"
                            + "&channel=" + VersionUtil.getMarketCode(this, getClass())
                            + "&lau=" + MyUtils.getInfo("lau") + "&color=" + "%230DA3FF"
                            + "&font=" + "1.0" + "&pwd=" + pwd;
                    // WebActivity is given the page title under "TITLE" and the full address under
                    // "URL", which is the logoff endpoint with the query appended directly.
                    Intent toWeb = new Intent(this, WebActivity.class);
                    toWeb.putExtra("TITLE", getString(R.string.account_safety));
                    toWeb.putExtra("URL", ApiConstant.logoutAccount + param);
                    startActivity(toWeb);
                    break;
            }
        }
    }
}
