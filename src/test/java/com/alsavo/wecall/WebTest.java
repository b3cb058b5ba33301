/*
 * Opens WebActivity on a page URL, takes the ForJs object it registered on the WebView under
 * "android", and calls its methods the way the page's script would. Results are read from the
 * in-process server's account records, the latest dialog's text, toasts, started intents and the
 * WebView's shadow, with Backend.await used where a reply arrives later. Each open() replaces the
 * activity and web fields, and every activity built is kept so close() can take it down after the
 * test.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.ui.activities.InitActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.web.ForJs;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.WeCallServer;

/**
 * J35: H5 pages in WebActivity and the ForJs bridge they call as "android". Robolectric's WebView runs no script, so
 * each test calls the object WebActivity registered, as the page's script would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * JUnit makes a new instance for each test, so this initializer runs once per test; server
     * supplies the reward, ads and account data the assertions compare with.
     */
    private final WeCallServer server = Backend.server();
    private final List<ActivityController<WebActivity>> started = new ArrayList<>();
    private WebActivity activity;
    private WebView web;

    @After
    public void close() {
        // Driving each controller through pause, stop and destroy ends its lifecycle so a test's
        // activities do not outlive it.
        for (ActivityController<WebActivity> c : started) c.pause().stop().destroy();
    }

    /**
     * The assertion checks that the WebView loaded exactly the given URL; the returned bridge is
     * what the page's script would reach as "android", and the cast fails if another type is
     * registered under that name.
     */
    private ForJs open(String url) {
        Intent intent = new Intent(WeweApplication.getContext(), WebActivity.class).putExtra("URL", url).putExtra("TITLE", "H5");
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, intent).setup();
        started.add(c);
        activity = c.get();
        web = activity.findViewById(R.id.web_message);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        return (ForJs) shadowOf(web).getJavascriptInterface("android");
    }

    /**
     * An absent dialog or view gives an empty string rather than null, so the conditions passed to
     * Backend.await can call contains or equals at any moment.
     */
    private String latestDialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void thePageSignsInThenTheRewardShowsAndThePageReloads() {
        WeCallServer.Account account = Backend.signIn("13800135001");
        ForJs js = open("https://" + WeweApplication.H5_ip + "/earn.html");
        // signType(1) signs in for today: after the reply a dialog shows the reward in plain
        // notation plus its unit, so a signReward of 5 gives "5微币", the coins equal the reward and
        // the page reloads once.
        js.signType(1);
        String reward = server.signReward.toPlainString() + "微币";
        // Awaiting first gives the server's reply time to arrive; the assert after it fails
        // plainly if the text never came.
        Backend.await(() -> latestDialogText(R.id.tv_text_des).contains(reward));
        assertTrue(latestDialogText(R.id.tv_text_des).contains(reward));
        assertTrue(account.signDays.contains(LocalDate.now()));
        assertEquals(server.signReward, account.coins);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A second sign-in the same day is refused with the server's message, and the page stays.
        js.signType(1);
        Backend.await(() -> latestDialogText(R.id.tv_text).equals("今日已签到"));
        assertEquals("今日已签到", latestDialogText(R.id.tv_text));
        // Coins and the reload count staying at their first values show the refused sign-in
        // changed nothing.
        assertEquals(server.signReward, account.coins);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // A page that knows the day is signed asks for the sign dialog, titled with the stored reward.
        js.signType(0);
        // The expected title is the name of the first ad whose type is "51" with its placeholder
        // replaced: a name holding "{分钟}" and a reward of 5 yield that name with "5" in its place.
        String title = server.ads().stream().filter(ad -> "51".equals(ad.get("type"))).findFirst().get().get("name")
                .toString().replace("{分钟}", server.signReward.toPlainString());
        Backend.await(() -> latestDialogText(R.id.tv_text_today_reward).equals(title));
        assertEquals(title, latestDialogText(R.id.tv_text_today_reward));
    }

    @Test
    public void logOffFromThePageClearsTheAccountAndStartsOverOnlyOnSuccess() {
        Backend.signIn("13800135002");
        ForJs js = open(ApiConstant.logoutAccount);
        // A failed log-off keeps the account and starts nothing; only success clears every private
        // preference and restarts at InitActivity.
        js.logoutByH5Failed();
        assertTrue(WeweApplication.getSpfModePrivate().contains("account_username"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        js.logoutByH5Success();
        assertTrue(WeweApplication.getSpfModePrivate().getAll().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so any further flag on the restart
        // intent fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void thePageGetsTheAccountAndOpensTheCustomerServiceChatForIt() {
        WeCallServer.Account account = Backend.signIn("13800135003");
        ForJs js = open(ApiConstant.urlHelp);
        String params = js.getH5_params();
        // The uid must appear as a whole &userId=...& field, and the string must end with the
        // password then the 0086 area code, so reordering those fields breaks the test.
        assertTrue(params, params.contains("&userId=" + account.uid + "&") && params.endsWith("&pwd=" + account.pwd + "&area=0086"));
        js.wxCustomerService();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The customer-service chat goes through a chooser whose wrapped intent carries the
        // account's uid as customizedId.
        assertEquals(account.uid, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra("customizedId"));
    }

    @Test
    public void gobackReloadsTheChargePageOrClosesAndTheThemeColourTintsTheTitleBar() {
        String charge = "https://" + WeweApplication.H5_ip + "/charge.html?userId=1";
        WeweApplication.getSpfModePrivate().edit().putString("chargeUrl", charge).apply();
        ForJs js = open("https://" + WeweApplication.H5_ip + "/paySuccess.html");
        js.setThemeColor("#F55581");
        // The tint shows only after the main looper runs, so setThemeColor hands its work to the
        // main thread.
        ShadowLooper.idleMainLooper();
        ColorDrawable bar = (ColorDrawable) activity.findViewById(R.id.titlebar_bg).getBackground();
        assertEquals(Color.parseColor("#F55581"), bar.getColor());
        // With a chargeUrl stored, goback loads that URL and keeps the activity; once it is
        // removed, goback finishes the activity without the looper having to run.
        js.goback();
        ShadowLooper.idleMainLooper();
        assertEquals(charge, shadowOf(web).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        WeweApplication.getSpfModePrivate().edit().remove("chargeUrl").apply();
        js.goback();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatPayKeepsTheOrderNumberAndWithoutWeChatNothingIsPaid() {
        WeCallServer.Account account = Backend.signIn("13800135004");
        ForJs js = open("https://" + WeweApplication.H5_ip + "/charge.html");
        js.wechatPay("&appid=wx0a1b2c&mchid=1900000109&prepayid=wx20240610&noncestr=5K8264IL&timestamp=1718000000"
                + "&sign=C380BEC2BF&orderNo=WC20240610001");
        // The order number is kept even though WeChat is missing, which the toast reports.
        assertEquals("WC20240610001", WebActivity.orderNo);
        assertEquals(activity.getString(R.string.install_wechat_notice), ShadowToast.getTextOfLatestToast());
        // A value ends at the next parameter; a key is read only after an "&".
        js.wechatPay("&orderNo=20240610002&appid=wx0a1b2c");
        assertEquals("20240610002", WebActivity.orderNo);
        // Starting without "&" gives an empty order number rather than the previous one, so each
        // call overwrites the static field.
        js.wechatPay("orderNo=20240610003&appid=wx0a1b2c");
        assertEquals("", WebActivity.orderNo);
        ShadowLooper.idleMainLooper();
        // After the looper runs the account still has no calling or SMS plan and zero coins, so
        // nothing was paid.
        assertFalse(account.canCall() || account.smsPlanActive());
        assertEquals(BigDecimal.ZERO, account.coins);
    }

    @Test
    public void eachShareTypeTakesItsRoute() {
        ForJs js = open("https://" + WeweApplication.H5_ip + "/invite.html");
        String link = "https://" + WeweApplication.H5_ip + "/invite.html?userId=1";
        // Type "1" without WeChat only shows the install notice; type "3" does the same for Weibo
        // until its package is installed.
        js.share("1", link, "Call for free ");
        assertEquals(activity.getString(R.string.install_wechat_notice), ShadowToast.getTextOfLatestToast());
        js.share("3", link, "Call for free ");
        assertEquals(activity.getString(R.string.install_wb_notice), ShadowToast.getTextOfLatestToast());
        // With the Weibo app present the share goes through U-Share, whose stand-in reports the failure.
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering a package named com.sina.weibo with the shadow package manager is enough for
        // the activity to treat Weibo as installed.
        shadowOf(activity.getPackageManager()).installPackage(weibo);
        js.share("3", link, "Call for free ");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(SHARE_MEDIA.SINA.toString()));
        // Type "4" opens an SMS composer with no recipient; the body is the text followed directly
        // by the link, so the text's trailing space is the only separator.
        js.share("4", link, "Call for free ");
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("Call for free " + link, sms.getStringExtra("sms_body"));
    }
}
