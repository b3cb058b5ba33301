/*
 * Hosts an H5 page in a ProgressWebView. open packs a title and URL into the intent, initView
 * configures the title bar and the web view, and initData loads the URL. The back arrow steps
 * through the page history before closing the activity. onWebEvent, an EventBus subscriber run on
 * the main thread, lets other code reload the saved charge page or recolour the title bar.
 */
package com.alsavo.wecall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alsavo.wecall.R;
import com.alsavo.wecall.WeweApplication;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.views.ProgressWebView;
import com.alsavo.wecall.views.TitleBuilder;
import com.alsavo.wecall.web.ForJs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows an H5 page: the extra "URL" is loaded in the web view under the title from the extra "TITLE".
 * The page's script reaches the app through the ForJs bridge, registered as "android".
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.web_message_linerlayout)
    LinearLayout linearLayout;
    @BindView(R.id.web_message)
    ProgressWebView web_view;
    @BindView(R.id.titlebar_tv)
    TextView titlebarTv;
    @BindView(R.id.titlebar_tv_left)
    TextView titlebarTvLeft;
    @BindView(R.id.titlebar_tv_right)
    TextView titlebarTvRight;
    @BindView(R.id.titlebar_iv_left)
    ImageView titlebarIvLeft;
    @BindView(R.id.titlebar_iv_right)
    ImageView titlebarIvRight;
    @BindView(R.id.titlebar_bg)
    RelativeLayout titlebarBg;

    // 微信支付的订单号, set by the page's wechatPay call
    public static String orderNo;

    /** Opens url in a WebActivity under title. */
    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("TITLE");
        // A missing title extra becomes an empty title rather than null.
        new TitleBuilder(this).setTitle(title == null ? "" : title)
                .setTitleColor(R.color.text_33).setImageLeftRes(R.mipmap.icon24_fh_w)
                .setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back walks the web view's own history first; the activity finishes only
                        // once there is no earlier page.
                        if (web_view.canGoBack()) {
                            web_view.goBack();
                        } else {
                            finish();
                        }
                    }
                }).build();
        WebSettings settings = web_view.getSettings();
        // JavaScript and DOM storage are needed by the H5 pages and by the ForJs bridge.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this web view instead of
        // handing it to an external browser.
        web_view.setWebViewClient(new WebViewClient());
        // An object added here reaches page script only from the next page load on, so this must
        // run before loadUrl in initData.
        web_view.addJavascriptInterface(new ForJs(this, web_view, this), "android");
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("URL");
        // Without a URL extra nothing is loaded and the page stays blank.
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(MessageEvent event) {
        if (event.getMessage().equals("reloadChargeUrl")) {
            // Reloads whatever URL was last saved under "chargeUrl" in the app's private
            // preferences.
            web_view.loadUrl(WeweApplication.getSpfModePrivate().getString("chargeUrl", ""));
        } else if (event.getMessage().equals("setTopColor")) {
            // message2 must be a colour string that Color.parseColor accepts, such as "#FF3366";
            // anything else throws IllegalArgumentException.
            titlebarBg.setBackgroundColor(Color.parseColor(event.getMessage2()));
        }
    }
}
