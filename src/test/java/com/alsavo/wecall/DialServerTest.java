package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.wecall.ui.activities.Home_Activity;
import com.alsavo.wecall.ui.activities.SettingActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.views.LooperTextView;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.WeCallServer;

/**
 * The dial tab's server features against the server stand-in: J16 banner, rolling messages and title icon, J17 daily and
 * video sign-in, J18 one-time notice and the charge URL.
 */
@RunWith(RobolectricTestRunner.class)
public class DialServerTest {

    private static long lastTap;
    private final WeCallServer server = Backend.server();
    private final List<Map<String, Object>> saved = new ArrayList<>();
    private final List<ActivityController<Home_Activity>> started = new ArrayList<>();
    private Home_Activity latest;

    @Before
    public void keepAds() {
        for (Map<String, Object> ad : server.ads()) saved.add(new LinkedHashMap<>(ad));
        lastTap = System.currentTimeMillis(); // a tap of another test may have come just before
    }

    @After
    public void restore() {
        Backend.settle();
        for (ActivityController<Home_Activity> c : started) c.pause().stop().destroy();
        synchronized (server) {
            server.ads().clear();
            server.ads().addAll(saved);
        }
    }

    private Home_Activity home() {
        ActivityController<Home_Activity> c = Robolectric.buildActivity(Home_Activity.class).setup();
        started.add(c);
        return latest = c.get();
    }

    /** Starts the home screen and waits for the title icon (ad type 1) and the pay links. */
    private View titleIcon() {
        WeweApplication.getSpfModePrivate().edit().remove("ChargeURL").apply();
        View icon = home().findViewById(R.id.titlebar_iv_right);
        Backend.await(() -> icon.getVisibility() == View.VISIBLE && WeweApplication.getSpfModePrivate().contains("ChargeURL"));
        return icon;
    }

    /** Dial_Fragment drops a tap within 800 ms (real time) of the one before as too fast. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 850 - System.currentTimeMillis()));
        view.performClick();
        lastTap = System.currentTimeMillis();
        // ButterKnife's click listeners take no click until a runnable they post has run on the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** The n-th (from 0) ad of a type, as the server holds it. */
    private Map<String, Object> ad(String type, int n) {
        for (Map<String, Object> ad : server.ads()) if (type.equals(ad.get("type")) && n-- == 0) return ad;
        throw new AssertionError("no ad of type " + type);
    }

    private Map<String, Object> ad(String type) {
        return ad(type, 0);
    }

    /** Changes the first ad of a type under the server's lock (replies may still be on their way). */
    private void setAd(String type, String key, String value) {
        synchronized (server) {
            ad(type).put(key, value);
        }
    }

    private static String url(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("URL");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for the sign-in reward dialog whose title is the given text. */
    private static View rewardDialog(String title) {
        Backend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_text_today_reward) != null
                    && title.equals(text(d.getWindow().getDecorView(), R.id.tv_text_today_reward));
        });
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(title, text(d, R.id.tv_text_today_reward));
        return d;
    }

    // ---------------------------------------------------------------- J16

    @Test
    public void theBannerRollingMessagesAndTitleIconComeUp() throws Exception {
        Backend.signIn("13900000001");
        Home_Activity home = home();
        // No call history: the list is empty and the banner stands in its place.
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.callList).getVisibility());
        LooperTextView looper = home.findViewById(R.id.looperTextView);
        Backend.await(() -> ((TextView) looper.getCurrentView()).length() > 0);
        assertEquals(ad("2").get("name"), ((TextView) looper.getCurrentView()).getText().toString());
        tap(home.findViewById(R.id.looperLayout));
        assertEquals(ad("2").get("gotoUrl"), url(shadowOf(home).getNextStartedActivity()));
        // The next message rolls in; a tap opens the link of the message showing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(home.findViewById(R.id.looperLayout));
        assertEquals(ad("2", 1).get("gotoUrl"), url(shadowOf(home).getNextStartedActivity()));
        View icon = home.findViewById(R.id.titlebar_iv_right);
        Backend.await(() -> icon.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void eachTitleIconGotoTypeLeadsWhereTheCodeSendsIt() throws Exception {
        Backend.signIn("13900000002");
        String base = "http://" + server.address + "/";
        // gotoType 1 names a page: the charge (111), earn (102) or invite (103) link with the H5 parameters; 2 opens gotoUrl as it is.
        String[][] cases = {{"1", "recharge", base + "charge.html?"}, {"1", "getmoney", base + "earn.html?"},
                {"1", "welcome", base + "invite.html?"}, {"2", base + "help.html", base + "help.html"}};
        for (String[] c : cases) {
            setAd("1", "gotoType", c[0]);
            setAd("1", "gotoUrl", c[1]);
            View icon = titleIcon();
            tap(icon);
            String opened = url(shadowOf(latest).getNextStartedActivity());
            assertTrue(c[1] + " opened " + opened, c[0].equals("1") ? opened.startsWith(c[2]) : opened.equals(c[2]));
        }
        setAd("1", "gotoType", "1");
        setAd("1", "gotoUrl", "systemset");
        tap(titleIcon());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(latest).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- J17

    @Test
    public void signingInCreditsTheRewardAndTheWatchedVideoASecondOne() throws Exception {
        WeCallServer.Account account = Backend.signIn("13900000011");
        WeweApplication.getSpfDafault().edit().putInt("languageid", 0).apply(); // the server words the video reward in it
        tap(titleIcon()); // the server's type 1 ad is the sign-in entry (gotoType 3)
        View signed = rewardDialog("签到成功，获得1微币"); // ad 51 with the reward
        assertEquals(new BigDecimal("1"), account.coins);
        assertTrue(account.signDays.contains(LocalDate.now()));
        assertEquals(ad("52").get("name"), text(signed, R.id.tv_text_des));
        assertEquals(ad("53").get("name"), text(signed, R.id.tv_btn));
        // The ad SDK stand-in reports the video as watched; its reward comes in a dialog of ads 55 and 56.
        signed.findViewById(R.id.tv_btn).performClick();
        View video = rewardDialog((String) ad("56").get("name"));
        assertEquals("恭喜您获得2微币", text(video, R.id.tv_text_des));
        assertEquals(View.GONE, video.findViewById(R.id.tv_btn).getVisibility());
        assertEquals(new BigDecimal("3"), account.coins);
    }

    @Test
    public void signedTodayShowsTheSignedDialogWithoutSigningAgain() throws Exception {
        WeCallServer.Account account = Backend.signIn("13900000012");
        account.signDays.add(LocalDate.now());
        View icon = titleIcon();
        tap(icon);
        View signed = rewardDialog("签到成功，获得1微币");
        assertEquals(View.VISIBLE, signed.findViewById(R.id.tv_btn).getVisibility());
        assertEquals(BigDecimal.ZERO, account.coins);
        signed.findViewById(R.id.btn_close).performClick();
        // The video watched as well: nothing is left to take today.
        account.videoSignDays.add(LocalDate.now());
        tap(icon);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(icon.getContext().getString(R.string.all_sign_finished), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(BigDecimal.ZERO, account.coins);
    }

    // ---------------------------------------------------------------- J18

    @Test
    public void theNoticeShowsOnceAndTheChargeUrlIsStored() {
        Backend.signIn("13900000003");
        WeweApplication.getSpfDafault().edit().putInt("languageid", 0).apply();
        home();
        Backend.await(() -> popup() != null && popup().isShowing() && WeweApplication.getSpfModePrivate().contains("ChargeURL"));
        View zh = popup().getContentView();
        assertEquals("赠送提醒", text(zh, R.id.tv_title));
        assertEquals(ad("109").get("descripe"), text(zh, R.id.tv_text));
        assertEquals("http://" + server.address + "/charge.html", WeweApplication.getSpfModePrivate().getString("ChargeURL", ""));
        // Not confirmed: the next start shows it again, in English now.
        WeweApplication.getSpfDafault().edit().putInt("languageid", 1).apply();
        home();
        Backend.await(() -> popup().getContentView() != zh && popup().isShowing());
        PopupWindow en = popup();
        assertEquals("Tips", text(en.getContentView(), R.id.tv_title));
        assertEquals(ad("1090").get("descripe"), text(en.getContentView(), R.id.tv_text));
        en.getContentView().findViewById(R.id.tv_yes).performClick();
        assertFalse(en.isShowing());
        titleIcon();
        assertSame(en, popup());
    }

    @Test
    public void theChargeUrlPrefers111Then112Then101() {
        Backend.signIn("13900000004");
        String base = "http://" + server.address + "/";
        setAd("111", "name", "{\"gotoUrl\":\"" + base + "pay111.html\",\"appId\":\"\"}");
        setAd("112", "name", "{\"gotoUrl\":\"" + base + "pay112.html\",\"appId\":\"\"}");
        setAd("101", "gotoUrl", base + "pay101.html");
        titleIcon();
        assertEquals(base + "pay111.html", WeweApplication.getSpfModePrivate().getString("ChargeURL", ""));
        setAd("111", "name", "{\"gotoUrl\":\"\",\"appId\":\"\"}");
        titleIcon();
        assertEquals(base + "pay112.html", WeweApplication.getSpfModePrivate().getString("ChargeURL", ""));
        synchronized (server) {
            server.ads().remove(ad("112"));
        }
        titleIcon();
        assertEquals(base + "pay101.html", WeweApplication.getSpfModePrivate().getString("ChargeURL", ""));
    }
}
