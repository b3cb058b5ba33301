/*
 * Robolectric tests that drive the settings screens through their views. Each test checks what a
 * screen starts next, what it writes to the shared preferences, or what it changes on the
 * in-process WeCallServer that Backend sets up. Backend.signIn creates an account before the
 * screens that need one. Follow-on screens are read from the shadow's queue of started activities
 * through next and open. tap spaces clicks past the app's fast-click window using the static
 * lastTap. The recording tests seed files in the app's external music directory and register them
 * with ShadowMediaPlayer, so playback runs without real audio.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.model.WeWeAudioRecords;
import com.alsavo.wecall.uitls.MyUtils;
import com.alsavo.wecall.ui.activities.AboutActivity;
import com.alsavo.wecall.ui.activities.CallRecordsActivity;
import com.alsavo.wecall.ui.activities.CallSettingActivity;
import com.alsavo.wecall.ui.activities.CallWaySettingActivity;
import com.alsavo.wecall.ui.activities.ClearDataActivity;
import com.alsavo.wecall.ui.activities.InitActivity;
import com.alsavo.wecall.ui.activities.MyInfoActivity;
import com.alsavo.wecall.ui.activities.MyInfoNextActivity;
import com.alsavo.wecall.ui.activities.PersonalSettingActivity;
import com.alsavo.wecall.ui.activities.SettingActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.web.ForJs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.WeCallServer;

/** J29 the settings hub and the account, J31 call settings, J32 clear call history, J33 recordings, J34 about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Wall-clock time in ms of the previous tap. It is static, so the spacing also holds between
     * tests of this class. It starts at 0, so the first tap never waits.
     */
    private static long lastTap;

    /** A click, then the main looper runs (ButterKnife takes clicks again only after that). */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap as a user makes it: the app drops taps that come within 500 ms of the last (MyUtils.isFastClick). */
    static void tap(View view) {
        // Example: with lastTap 10000 and now 10200, wait is 310 ms. The tap then lands 510 ms
        // after the last one, 10 ms past the 500 ms window. A zero or negative wait means no
        // sleep.
        long wait = lastTap + 510 - System.currentTimeMillis();
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of tapping early, because an early tap
            // would be dropped by the app.
            throw new IllegalStateException(e);
        }
        click(view);
        // The stamp is taken after the click and the looper run, so the next wait counts from when
        // this tap finished.
        lastTap = System.currentTimeMillis();
    }

    /** The screen the activity started last; it must be cls. */
    static Intent next(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns from the queue, so each call checks
        // a newer start. If nothing was started it returns null, and the next line then throws
        // instead of failing the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Asserts that the next started screen is cls and builds that activity from the very intent,
     * so its extras reach it. setup runs create, start and resume.
     */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, next(from, cls)).setup();
    }

    @Test
    public void theHubLeadsOnAndLogOutOrLogOffForgetsTheAccount() {
        WeCallServer.Account account = Backend.signIn("13800129001");
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The rows and screens arrays pair by index. Both the fellow row and the about row are
        // expected to open AboutActivity.
        int[] rows = {R.id.ll_item1_my_info, R.id.ll_item2_personal_setting, R.id.ll_item3_call_setting,
                R.id.ll_item4_clear_data, R.id.ll_item5_fellow, R.id.ll_item7_about};
        Class<?>[] screens = {MyInfoActivity.class, PersonalSettingActivity.class, CallSettingActivity.class,
                ClearDataActivity.class, AboutActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(hub.findViewById(rows[i]));
            next(hub, screens[i]);
        }
        int[] pageRows = {R.id.ll_item6_help, R.id.ll_item_person, R.id.ll_item_share};
        // Each web row's URL only has to begin with its page. The app appends the rest as the
        // query string.
        String[] pages = {ApiConstant.urlHelp + "?plat=0", ApiConstant.USER_INFO_LIST, ApiConstant.SHARE_INFO_LIST};
        for (int i = 0; i < pageRows.length; i++) {
            tap(hub.findViewById(pageRows[i]));
            assertTrue(next(hub, WebActivity.class).getStringExtra("URL").startsWith(pages[i]));
        }
        // The page's query keeps every value: the theme colour is encoded, so no '#' ends the query early.
        tap(hub.findViewById(R.id.ll_item6_help));
        Uri help = Uri.parse(next(hub, WebActivity.class).getStringExtra("URL"));
        // getQueryParameter decodes the values, so the colour comes back with its '#'. pwd must
        // match the password the server issued at sign-in.
        assertEquals(Arrays.asList("#0DA3FF", "1.0", account.pwd, "0086"), Arrays.asList(help.getQueryParameter("color"),
                help.getQueryParameter("font"), help.getQueryParameter("pwd"), help.getQueryParameter("area")));
        // My info leads to the recordings and to the account-safety page, which is the log-off page.
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        tap(info.findViewById(R.id.ll_item1));
        next(info, CallRecordsActivity.class);
        tap(info.findViewById(R.id.ll_item2));
        MyInfoNextActivity safety = open(info, MyInfoNextActivity.class).get();
        tap(safety.findViewById(R.id.ll_item2));
        String safetyUrl = next(safety, WebActivity.class).getStringExtra("URL");
        // contains is used rather than startsWith, because the host part of the URL comes from the
        // app's constants.
        assertTrue(safetyUrl.contains("zxAccount.html?plat=0&tel=13800129001&userId=" + account.uid));
        Uri safetyPage = Uri.parse(safetyUrl); // its colour is encoded too, so font and pwd stay in the query
        assertEquals("https", safetyPage.getScheme()); // which carries the password
        assertEquals(Arrays.asList("#0DA3FF", "1.0", account.pwd), Arrays.asList(safetyPage.getQueryParameter("color"),
                safetyPage.getQueryParameter("font"), safetyPage.getQueryParameter("pwd")));

        // logout_account and ll_item8_logout are different rows. The first opens the log-off web
        // page, the second logs out locally.
        tap(hub.findViewById(R.id.logout_account));
        WebActivity logOff = open(hub, WebActivity.class).get();
        assertTrue(logOff.getIntent().getStringExtra("URL").startsWith(ApiConstant.logoutAccount + "?plat=0&tel=13800129001&userId=" + account.uid));
        // Logging out forgets the account only; the other private settings stay.
        WeweApplication.getSpfModePrivate().edit().putBoolean("vibrate", true).apply();
        tap(hub.findViewById(R.id.ll_item8_logout));
        assertEquals("", MyUtils.getInfo("weweId"));
        assertTrue(WeweApplication.getSpfModePrivate().getBoolean("vibrate", false));
        // The mask checks only that CLEAR_TASK is among the flags. Other flags may be set
        // alongside it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next(hub, InitActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The log-off page reports success through the bridge, as its script does: everything private goes.
        new ForJs(logOff, logOff).logoutByH5Success();
        // Unlike the local logout, the bridge call empties the private preferences entirely, so
        // the vibrate flag planted above is gone too.
        assertTrue(WeweApplication.getSpfModePrivate().getAll().isEmpty());
        next(logOff, InitActivity.class);
    }

    @Test
    public void eachCallWayIsStoredAndShownAndOnlyTheFirstCallbackPickShowsTips() {
        // The controller is kept, not just the activity, so the test can pause and resume the
        // screen and make it re-read the stored call way.
        ActivityController<CallSettingActivity> settings = Robolectric.buildActivity(CallSettingActivity.class).setup();
        TextView way = settings.get().findViewById(R.id.tv_item1_text2);
        // With nothing stored yet, the screen shows net dial.
        assertEquals(settings.get().getString(R.string.text_net_dial), way.getText().toString());
        click(settings.get().findViewById(R.id.ll_item1));
        CallWaySettingActivity chooser = open(settings.get(), CallWaySettingActivity.class).get();
        // The callback row appears twice, so the fourth pass picks the same way again. chosen =
        // min(i, 2) maps passes 2 and 3 both to way 2, which lets the tips check prove they do not
        // come back.
        int[] rows = {R.id.ll_call_way0, R.id.ll_call_way1, R.id.ll_call_way2, R.id.ll_call_way2};
        int[] marks = {R.id.iv_call_way0, R.id.iv_call_way1, R.id.iv_call_way2};
        int[] labels = {R.string.text_choice, R.string.text_net_dial, R.string.text_private};
        for (int i = 0; i < rows.length; i++) {
            int chosen = Math.min(i, 2);
            // The latest dialog before the click. A newly shown dialog replaces this reference,
            // which is how a fresh tips dialog is told apart from an old one.
            Dialog before = ShadowDialog.getLatestDialog();
            click(chooser.findViewById(rows[i]));
            // call_set_flag in the default preferences holds the chosen index, 0 to 2. The
            // fallback of -1 fails the check if nothing was written.
            assertEquals(chosen, WeweApplication.getSpfDafault().getInt("call_set_flag", -1));
            for (int k = 0; k < marks.length; k++) {
                assertEquals(k == chosen, chooser.findViewById(marks[k]).getVisibility() == View.VISIBLE);
            }
            // The tips come with the first callback pick only.
            Dialog tips = ShadowDialog.getLatestDialog();
            // On pass 2 this needs a new, showing dialog that has a got_it button. On passes 0, 1
            // and 3 the whole expression must be false.
            assertEquals(i == 2, tips != before && tips.isShowing() && tips.findViewById(R.id.got_it) != null);
            // Pausing and resuming runs onResume again, where the screen shows the label of the
            // stored way.
            settings.pause().resume();
            assertEquals(settings.get().getString(labels[chosen]), way.getText().toString());
        }
    }

    @Test
    public void vibrateOnConnectIsStoredAndBuzzes() {
        CallSettingActivity settings = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.switch_vibrate)).setChecked(true);
        // Switching on stores vibrate in the private preferences and starts the vibrator at once.
        assertTrue(WeweApplication.getSpfModePrivate().getBoolean("vibrate", false));
        assertTrue(shadowOf((Vibrator) settings.getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());
        ((CompoundButton) settings.findViewById(R.id.switch_vibrate)).setChecked(false);
        assertFalse(WeweApplication.getSpfModePrivate().getBoolean("vibrate", true));
    }

    @Test
    public void theHangUpAdSwitchOffAsksTheServerAndOnIsStoredAtOnce() {
        // Each test signs in with its own number, so server-side state such as hangUpAd or a plan
        // does not carry over between tests.
        WeCallServer.Account account = Backend.signIn("13800129002");
        CallSettingActivity settings = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        CompoundButton ad = settings.findViewById(R.id.switch_ad);
        // The hang-up ad switch starts on.
        assertTrue(ad.isChecked());
        // Unpaid: the server refuses and its answer is shown; "close" turns the switch back on.
        ad.setChecked(false);
        // The switch stays unclickable while its request is in flight, so waiting for it to become
        // clickable waits for the server's answer.
        Backend.await(() -> ad.isClickable());
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("Subscribe to a plan to turn off the hang-up ad", ((TextView) answer.findViewById(R.id.info)).getText().toString());
        // The stored flag is still on while the server refuses.
        assertTrue(WeweApplication.getSpfModePrivate().getBoolean("isShowHangupAd", true));
        click(answer.findViewById(R.id.close_button));
        assertTrue(ad.isChecked());
        // The server's own record of the account is also left unchanged.
        assertTrue(account.hangUpAd);
        // With a call plan the server turns it off, and so does the app.
        account.callPlanEnd = LocalDateTime.now().plusDays(30);
        ad.setChecked(false);
        Backend.await(() -> ad.isClickable());
        assertFalse(WeweApplication.getSpfModePrivate().getBoolean("isShowHangupAd", true));
        assertFalse(account.hangUpAd);
        // Switching back on makes no server request: the preference flips at once.
        ad.setChecked(true);
        assertTrue(WeweApplication.getSpfModePrivate().getBoolean("isShowHangupAd", false));
    }

    @Test
    public void theHangUpAdSwitchOffWithNoAnswerClosesTheWaitAndShowsOnAgain() {
        Backend.signIn("13800129003");
        CallSettingActivity settings = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        CompoundButton ad = settings.findViewById(R.id.switch_ad);
        // With the server stopped the request fails. The screen must close its wait dialog, make
        // the switch clickable again and turn it back on, leaving the stored flag set.
        Backend.server().stop(); // the next test starts it again
        ad.setChecked(false);
        Backend.await(() -> ad.isClickable());
        assertTrue(ad.isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ad.isChecked());
        assertTrue(WeweApplication.getSpfModePrivate().getBoolean("isShowHangupAd", false));
    }

    @Test
    public void clearingAfterTheConfirmPopupDeletesEveryCall() {
        // Installs the test content providers, so the call log written below is what the screen
        // reads and deletes.
        Providers.install();
        // Three calls of different types from two numbers. The check below needs every one of them
        // gone, not just one number or type.
        Providers.addCall("13800000001", 1000, 60, CallLog.Calls.OUTGOING_TYPE);
        Providers.addCall("13800000001", 2000, 0, CallLog.Calls.MISSED_TYPE);
        Providers.addCall("075512345678", 3000, 30, CallLog.Calls.INCOMING_TYPE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        ClearDataActivity clear = Robolectric.buildActivity(ClearDataActivity.class).setup().get();
        // The tap does not delete anything yet. It opens a confirm popup first.
        tap(clear.findViewById(R.id.ll_item1));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        // A panel of the activity's window: its token is filled in from the activity, though the anchor is not attached.
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) confirm.getContentView().getRootView().getLayoutParams();
        assertEquals(clear.getWindow().getDecorView().getWindowToken(), window.token);
        // Agreeing deletes the calls and closes the popup.
        click(confirm.getContentView().findViewById(R.id.agree));
        assertFalse(confirm.isShowing());
        // A query with no projection and no filter counts every remaining row. try-with-resources
        // closes the cursor.
        try (Cursor calls = clear.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, calls.getCount());
        }
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(clear.getString(R.string.delete_success), ((TextView) done.findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void recordingsAreListedPlayedOneAtATimeAndDeletedInEditMode() throws IOException {
        // Recordings live in WEWE_RECORDS_DIR under the app's external music directory.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC), WeweApplication.WEWE_RECORDS_DIR);
        dir.mkdirs();
        // The two .wav names follow the time_number_.wav form. notes.txt is given media info too,
        // yet it must stay out of the list, which is why only 2 rows are expected.
        for (String name : new String[]{"1700000000000_13800000001_.wav", "1700000600000_13800000002_.wav", "notes.txt"}) {
            File f = new File(dir, name);
            new FileOutputStream(f).close();
            // Each file is registered with a 60000 ms duration and no preparation delay, so
            // playback can start at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        CallRecordsActivity records = Robolectric.buildActivity(CallRecordsActivity.class).setup().get();
        // Runs work posted during setup, such as filling the list, before the list is read.
        ShadowLooper.idleMainLooper();
        ListView list = records.findViewById(R.id.call_record_list);
        assertEquals(2, list.getCount());
        // Row views are built by asking the adapter directly, since the ListView is not laid out
        // in this test.
        View row0 = list.getAdapter().getView(0, null, list);
        View row1 = list.getAdapter().getView(1, null, list);
        // The order of the rows is not assumed. The expected title is built from whichever item
        // sits at position 0.
        String number0 = ((WeWeAudioRecords) list.getItemAtPosition(0)).getNumber();
        assertEquals("与" + number0 + "通话录音", ((TextView) row0.findViewById(R.id.name)).getText().toString());
        // The time is expected in the yyyy-MM-dd HH:mm:ss layout.
        assertTrue(((TextView) row0.findViewById(R.id.time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        click(row0.findViewById(R.id.playLayout));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(records.audioPlayer).getState());
        // Starting a second row stops the first. Only one item is then flagged as playing, and the
        // player's source is the second file.
        click(row1.findViewById(R.id.playLayout));
        WeWeAudioRecords playing = (WeWeAudioRecords) list.getItemAtPosition(1);
        assertFalse(((WeWeAudioRecords) list.getItemAtPosition(0)).isPlaying());
        assertTrue(playing.isPlaying());
        // The path is rebuilt from the item's time and number in the same time_number_.wav form
        // the files were given.
        assertEquals(DataSource.toDataSource(new File(dir, playing.getTime() + "_" + playing.getNumber() + "_.wav").getPath()),
                shadowOf(records.audioPlayer).getDataSource());
        // Tapping the playing row again stops it and clears its flag.
        click(row1.findViewById(R.id.playLayout));
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(records.audioPlayer).getState());
        assertFalse(playing.isPlaying());

        // The right-hand title button turns on edit mode, in which rows show a delete control.
        click(records.findViewById(R.id.titlebar_tv_right));
        // A fresh view is asked for, because the earlier row views were built before edit mode.
        View editRow = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, editRow.findViewById(R.id.deleteLayout).getVisibility());
        WeWeAudioRecords deleted = (WeWeAudioRecords) list.getItemAtPosition(0);
        click(editRow.findViewById(R.id.deleteLayout));
        assertEquals(1, list.getCount());
        // Deleting removes the row from the list and the file from disk.
        assertFalse(new File(dir, deleted.getTime() + "_" + deleted.getNumber() + "_.wav").exists());
    }

    @Test
    public void aRowShowsPlayingOnlyWhileItsOwnRecordingPlays() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC), WeweApplication.WEWE_RECORDS_DIR);
        dir.mkdirs();
        File good = new File(dir, "1700000000000_13800000001_.wav");
        new FileOutputStream(good).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(good.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // This name has no "_" before ".wav", so the number parsed from it keeps the ".wav".
        new FileOutputStream(new File(dir, "1700000600000_13800000002.wav")).close(); // no "_" before ".wav"
        // Traced: for 1700000600000_13800000002.wav the number parsed is 13800000002.wav.
        // Rebuilding time_number_.wav from it gives this doubled name, which does not exist, so it
        // is made to fail.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(dir, "1700000600000_13800000002.wav_.wav").getPath()),
                new IOException("no such file"));
        CallRecordsActivity records = Robolectric.buildActivity(CallRecordsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = records.findViewById(R.id.call_record_list);
        // played is the position that holds the playable file, whichever order the list uses.
        int played = ((WeWeAudioRecords) list.getItemAtPosition(0)).getNumber().equals("13800000001") ? 0 : 1;
        View row = list.getAdapter().getView(played, null, list);
        click(row.findViewById(R.id.playLayout));
        assertTrue(((WeWeAudioRecords) list.getItemAtPosition(played)).isPlaying());

        // The played row's view, reused for the other row as a scroll does, no longer shows playing.
        list.getAdapter().getView(1 - played, row, list);
        // text_33 is the idle name colour. A reused view must be reset to it rather than keep the
        // playing colour.
        int idle = records.getColor(R.color.text_33);
        assertEquals(idle, ((TextView) row.findViewById(R.id.name)).getCurrentTextColor());
        // The other row's file cannot be played: no row is shown as playing.
        click(row.findViewById(R.id.playLayout));
        // The failed play leaves neither item flagged as playing.
        assertFalse(((WeWeAudioRecords) list.getItemAtPosition(0)).isPlaying() || ((WeWeAudioRecords) list.getItemAtPosition(1)).isPlaying());
        // The title also returns to its idle text after the failure.
        assertEquals(records.getString(R.string.record_title1), ((TextView) records.findViewById(R.id.titlebar_tv)).getText().toString());
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(records.audioPlayer).getState());
    }

    @Test
    public void aboutShowsVersionCompanyFilingAgreementsAndTheOfficialAccount() {
        // Signs in so the screen can fetch the official account name from the server.
        Backend.signIn("13800129003");
        // languageid 0 is stored before the screen starts, so the texts below are checked in that
        // language.
        WeweApplication.getSpfDafault().edit().putInt("languageid", 0).apply();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // endsWith is used because the version text follows a label.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().endsWith("V1.0-205"));
        assertEquals("Example Tech Ltd.", ((TextView) about.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("www.company-a.example", ((TextView) about.findViewById(R.id.tv_ip)).getText().toString());
        TextView gzh = about.findViewById(R.id.tv_gzh);
        // The official account name arrives from the server later, so the test polls until it
        // shows.
        Backend.await(() -> gzh.getText().toString().equals("WeCall"));
        assertEquals("WeCall", gzh.getText().toString());
        click(about.findViewById(R.id.tv_filing));
        // The filing row opens the public filing site in WebActivity.
        assertEquals("https://beian.miit.gov.cn/", next(about, WebActivity.class).getStringExtra("URL"));
        click(about.findViewById(R.id.tv_agreement1));
        assertEquals(ApiConstant.USERPOLICY, next(about, WebActivity.class).getStringExtra("URL"));
        click(about.findViewById(R.id.tv_agreement2));
        assertEquals(ApiConstant.PRIVACYPOLICY, next(about, WebActivity.class).getStringExtra("URL"));
    }
}
