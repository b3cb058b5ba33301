/*
 * Drives InitActivity, the launch screen, through its consent dialog, guide and routing under
 * Robolectric. start() builds the activity and advances the main looper two seconds so its delayed
 * work runs, and nextScreen() then reads the intent it started. Preferences set beforehand choose
 * the path: with init_first_date stored, routing happens without a consent tap, and an
 * account_username in the private preferences sends the app home instead of to SMS login.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.ui.activities.Home_Activity;
import com.alsavo.wecall.ui.activities.InitActivity;
import com.alsavo.wecall.ui.activities.SMSLogin_Activity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.uitls.HandlerUtil;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J1 first launch, J2 routing, and the shared databases that InitActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Advancing the paused main looper by two seconds runs the work InitActivity posts with a
     * delay inside that window; without it neither the consent dialog nor the next screen would
     * exist yet.
     */
    private InitActivity start() {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when nothing was
     * started, so this throws a NullPointerException if called where no start is expected.
     */
    private String nextScreen(InitActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void agreeingShowsTheGuideWhoseButtonRoutesOnTheSecondTap() {
        InitActivity activity = start();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.agree).performClick();
        // Agreeing stores a non-empty consent date; the disagree test checks that the value stays
        // empty.
        assertFalse(WeweApplication.getSpfDafault().getString("init_first_date", "").isEmpty());
        // The first tap on the guide's button starts nothing; the second routes to SMS login
        // because no account is stored.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(SMSLogin_Activity.class.getName(), nextScreen(activity));
    }

    @Test
    public void disagreeingClosesTheApp() {
        InitActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.dont_agree).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(WeweApplication.getSpfDafault().getString("init_first_date", "").isEmpty());
    }

    @Test
    public void backWithinTheWaitLeavesNoConsentAndNoNextScreen() {
        // Back is pressed before the looper advances, so the delayed step never shows the consent
        // dialog.
        InitActivity first = Robolectric.buildActivity(InitActivity.class).setup().get();
        first.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(null, ShadowDialog.getLatestDialog());
        // With consent already stored the wait would route instead, and back within it still
        // leaves no started activity.
        WeweApplication.getSpfDafault().edit().putString("init_first_date", "2026-12-17").apply();
        InitActivity later = Robolectric.buildActivity(InitActivity.class).setup().get();
        later.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void aConsentLinkOpensTheTermsInTheChosenLanguage() {
        // Language id 1 is expected to make the terms link load ApiConstant.USERTRANSLATE.
        WeweApplication.getSpfDafault().edit().putInt("languageid", 1).apply();
        InitActivity activity = start();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.agreementDes);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(text); // the privacy link comes first, the terms second
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiConstant.USERTRANSLATE, web.getStringExtra("URL"));
    }

    @Test
    public void aStoredAccountLeadsHomeAndNoneToLogin() {
        WeweApplication.getSpfDafault().edit().putString("init_first_date", "2026-12-17").apply();
        // Two activities are started in one test: the first, with no account, routes to login; the
        // account written after it is read by the second, which routes home.
        assertEquals(SMSLogin_Activity.class.getName(), nextScreen(start()));
        WeweApplication.getSpfModePrivate().edit().putString("account_username", "10001").apply();
        assertEquals(Home_Activity.class.getName(), nextScreen(start()));
    }

    @Test
    public void theSharedDatabasesOpenAndAMobilePrefixHasALocation() {
        start();
        // Starting InitActivity opens the static databases in HandlerUtil; the location lookup is
        // given a seven-digit mobile prefix.
        assertTrue(HandlerUtil.dbUtil.isOpen());
        assertEquals("北京移动", HandlerUtil.locationDbUtil.getLocationOfPhone("1380013"));
    }
}
