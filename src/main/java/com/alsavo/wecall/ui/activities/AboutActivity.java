/*
 * About screen that shows the version, links to the agreements, company and filing text, and a
 * label whose text comes from the server. initView chooses the agreement URLs from the saved
 * language id, or from the device locale when none is saved. It then formats the labels and
 * version string and picks the company, site and filing text by market code and version code.
 * initData requests the ad list of type 104 through OkGo and shows the first entry's name in
 * tvGzh. Clicks open WebActivity with the chosen URL and title.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.model.AdListModel;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.uitls.VersionUtil;
import com.alsavo.wecall.views.TitleBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_agreement1)
    TextView tvAgreement1;
    @BindView(R.id.tv_agreement2)
    TextView tvAgreement2;
    @BindView(R.id.tv_gzh)
    TextView tvGzh;
    private Context context;
    @BindView(R.id.tv_filing)
    TextView tv_filing;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.tv_ip)
    TextView tv_ip;


    /**
     * Returns null because the screen makes no presenter calls; its one request goes through OkGo
     * directly.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Set in initView and read in onViewClicked. They stay empty if languageid holds a value other
     * than -1, 0 or 1.
     */
    private String agreementUrl1 = "";
    private String agreementUrl2 = "";

    @Override
    protected void initView() {
        context = this;
        new TitleBuilder(this).setTitle(getResources().getText(R.string.about).toString())
                .setTitleColor(R.color.text_33).setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
        // -1 means no id is saved. Then a device language of "en" picks the translate URLs, and
        // any other language, for example "zh", picks the policy URLs.
        int languageId = WeweApplication.getSpfDafault().getInt("languageid", -1);
        if (languageId == 0) {
            agreementUrl1 = ApiConstant.USERPOLICY;
            agreementUrl2 = ApiConstant.PRIVACYPOLICY;
        } else if (languageId == 1) {
            agreementUrl1 = ApiConstant.USERTRANSLATE;
            agreementUrl2 = ApiConstant.PRIVACYTRANSLATE;
        } else if (languageId == -1) {
            if (Locale.getDefault().getLanguage().equals("en")) {
                agreementUrl1 = ApiConstant.USERTRANSLATE;
                agreementUrl2 = ApiConstant.PRIVACYTRANSLATE;
            } else {
                agreementUrl1 = ApiConstant.USERPOLICY;
                agreementUrl2 = ApiConstant.PRIVACYPOLICY;
            }
        }
        // Wraps the resource string in 《 》 brackets, so a text such as Terms is shown as 《Terms》.
        tvAgreement1.setText(String.format("《%s》", getResources().getString(R.string.agreement1)));
        tvAgreement2.setText(String.format("《%s》", getResources().getString(R.string.agreement2)));
        // Builds now_version text, then V, the version name, a dash and the market code; for
        // example, version name 2.1 with market 131 gives the label text followed by V2.1-131.
        tvVersion.setText(String.format("%sV%s-%s", getResources().getString(R.string.now_version), VersionUtil.getVersionName(context, this.getClass()), VersionUtil.getMarketCode(context, this.getClass())));

        // Records an "about" event with the Umeng analytics agent each time the view is set up.
        MobclickAgent.onEvent(context, "about");
        // Market codes 131, 133, 134, 212, 213, 214 and 102 get the first set of company, site and
        // filing texts, and every other code gets the second set.
        if(VersionUtil.getMarketCode(this, this.getClass()).equals("131") ||
                VersionUtil.getMarketCode(this, this.getClass()).equals("133") ||
                VersionUtil.getMarketCode(this, this.getClass()).equals("134") ||


                VersionUtil.getMarketCode(this, this.getClass()).equals("212") ||
                VersionUtil.getMarketCode(this, this.getClass()).equals("213") ||
                VersionUtil.getMarketCode(this, this.getClass()).equals("214") ||
                VersionUtil.getMarketCode(this, this.getClass()).equals("102")


        ){
            tv_company.setText("Sample Tech Ltd.");
            tv_ip.setText("www.company-b.example");
            tv_filing.setText("蜀ICP备2023042913号-3A");

        }else{
            tv_company.setText("Example Tech Ltd.");
            tv_ip.setText("www.company-a.example");
            // Version codes above 10000 get the -15A filing text, and codes of 10000 or below get
            // -16A.
            if (VersionUtil.getVersionCode(context, this.getClass())>10000){
                tv_filing.setText("蜀ICP备14023333号-15A");
            }else{
                tv_filing.setText("蜀ICP备14023333号-16A");
            }

        }


    }

    @Override
    protected void initData() {
        get_GZH_Name();
    }

    private void get_GZH_Name() {
        // tag(this) attaches the activity as the request tag, so the request can be looked up or
        // cancelled by that tag.
        OkGo.<String>get(ApiConstant.getAdList)//
                .tag(this)//
                .params("userId", MyUtils.getInfo("weweId"))
                .params("channel", VersionUtil.getMarketCode(this, getClass()))
                .params("version", MyUtils.getInfo("version"))
                .params("plat", "android")
                .params("type", "104").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                String json = response.body();
                // The literal text "null" is shown for a null body, a null model, null or empty
                // data, or a null first item.
                if (json != null) {
                    AdListModel adListModel = gson.fromJson(json, AdListModel.class);
                    if (adListModel != null && adListModel.getData() != null && !adListModel.getData().isEmpty()
                            && adListModel.getData().get(0) != null) {
                        String name = adListModel.getData().get(0).getName();
                        tvGzh.setText(name);
                    } else {
                        tvGzh.setText("null");
                    }

                } else {
                    tvGzh.setText("null");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Errors end the same way as missing data, so the label never keeps its layout
                // default after a response.
                super.onError(response);
                tvGzh.setText("null");
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * AboutActivity_ViewBinding attaches this method as the click handler for these three ids and
     * passes in the clicked view.
     */
    @OnClick({R.id.tv_agreement1, R.id.tv_agreement2,R.id.tv_filing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement1:
                Intent agreement1 = new Intent(context, WebActivity.class);
                agreement1.putExtra("TITLE", getResources().getString(R.string.agreement1));
                agreement1.putExtra("URL", agreementUrl1);
                startActivity(agreement1);
                break;
            case R.id.tv_agreement2:
                Intent agreement2 = new Intent(context, WebActivity.class);
                agreement2.putExtra("TITLE", getResources().getString(R.string.agreement2));
                agreement2.putExtra("URL", agreementUrl2);
                startActivity(agreement2);
                break;
            case R.id.tv_filing:

                // The filing label opens the filing site with an empty title.
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                intent.putExtra("URL","https://beian.miit.gov.cn/");
                intent.putExtra("TITLE","");
                startActivity(intent);

                break;
        }
    }
}
