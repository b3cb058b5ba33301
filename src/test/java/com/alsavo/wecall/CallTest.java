/*
 * Robolectric tests of placing calls, with the in-process WeCallServer answering the app's HTTP
 * requests. Each test signs in a fresh account in setUp, usually launches the app through the
 * start screen and Home, and then dials from the keypad or from another screen. It waits with
 * Backend.await for the reply-driven dialog, popup or started activity, and checks the extras,
 * texts, toasts and stored data. The account's minutes decide what the balance query returns, so
 * tests set them before dialing. Every screen a test opens is recorded so that tearDown can
 * destroy it along with the home screens.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavo.wecall.bean.CallerInfo;
import com.alsavo.wecall.model.OneKeyNumber;
import com.alsavo.wecall.ui.activities.CallBackActivity;
import com.alsavo.wecall.ui.activities.CallScreen;
import com.alsavo.wecall.ui.activities.ContactOrCallDetailActivity;
import com.alsavo.wecall.ui.activities.ContactsChoiceActivity;
import com.alsavo.wecall.ui.activities.Home_Activity;
import com.alsavo.wecall.ui.activities.InitActivity;
import com.alsavo.wecall.ui.activities.OneTouchDialingActivity;
import com.alsavo.wecall.uitls.BeemIntent;
import com.alsavo.wecall.uitls.DataSave;
import com.alsavo.wecall.uitls.DatabaseUtil;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.LinphoneManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.WeCallServer;

/** J10 placing a call (routing), J11 the voice-call screen, J12 callback, J13 speed dial. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Fresh for each test; tests change minutes on it before the app asks for the balance.
     */
    private WeCallServer.Account account;
    /** Other screens this test opened: EventBus is static, so they are closed at its end like the home screens. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // The call manager and the shared databases are process-wide; each test starts a new app.
        LinphoneManager.destroy();
        // Nulling the static database handles makes this test's start screen open them again.
        HandlerUtil.dbUtil = null;
        HandlerUtil.locationDbUtil = null;
        account = Backend.signIn("13912345678");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every data source gets a 60 000 ms duration and no preparation delay, so players start
        // and keep playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // a sound plays 60 s
    }

    @After
    public void tearDown() {
        // Opened screens are destroyed first; closeHomes then lets running requests finish before
        // closing Home.
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        Backend.closeHomes();
        LinphoneManager.destroy();
        // Restores the proxy one test clears, so later tests reach the server again.
        WeweApplication.proxy = WeweApplication.SERVER;
    }

    /** Starts the app as the launcher does (the start screen opens the shared databases), then Home. */
    private Home_Activity launch() {
        ActivityController<InitActivity> start = Robolectric.buildActivity(InitActivity.class).setup();
        // Two seconds of looper time let the start screen's delayed work run before it is torn
        // down.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        start.pause().stop().destroy();
        // The start screen queues the launch of its next screen; clearing it keeps that intent
        // from being taken for the one a test awaits.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Backend.home().get();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Types the number on the keypad and presses the call key. */
    private void dial(Home_Activity home, String number) {
        for (char c : number.toCharArray()) {
            // Keys are found by resource name, so digit 7 looks up keyboard_number_7.
            home.findViewById(home.getResources().getIdentifier("keyboard_number_" + c, "id", home.getPackageName())).performClick();
            ShadowLooper.idleMainLooper(); // the key binding takes one click per looper turn
        }
        home.findViewById(R.id.home_call).performClick();
    }

    /** The next dialog shown (after the balance query or the version check came back). */
    private Dialog awaitDialog() {
        // Counting shown dialogs, rather than taking the latest, lets a test wait for a new dialog
        // even when older ones exist.
        int before = ShadowDialog.getShownDialogs().size();
        Backend.await(() -> ShadowDialog.getShownDialogs().size() > before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private Intent awaitStarted(Activity activity) {
        // A one-element array lets the lambda keep the intent it found, since captured locals must
        // be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each call consumes one start.
        Backend.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aKeypadCallOfAPaidAccountOpensTheVoiceCallWithTheBalance() {
        account.minutes = 60;
        Home_Activity home = launch();
        dial(home, "13800138000");
        // With minutes on the account, the call screen starts with no dialog in between, and the
        // balance extra carries the same 60.
        Intent call = awaitStarted(home);
        assertEquals(CallScreen.class.getName(), call.getComponent().getClassName());
        assertEquals("13800138000", call.getStringExtra("number"));
        // The default is true, so the assertion passes only if false was put explicitly.
        assertFalse(call.getBooleanExtra("isLimitless", true));
        assertEquals(60, call.getIntExtra("balance", 0));
    }

    @Test
    public void anInvalidNumberOffersTheSystemDialer() {
        Home_Activity home = launch();
        dial(home, "12345");
        Dialog dialog = awaitDialog();
        // normalCall hands the number to the system dialer as a tel: URI with ACTION_DIAL.
        dialog.findViewById(R.id.normalCall).performClick();
        Intent dialer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:12345", dialer.getDataString());
    }

    @Test
    public void anUnpaidAccountIsOfferedOnlyTheRecharge() {
        Home_Activity home = launch();
        dial(home, "13800138000");
        Dialog dialog = awaitDialog();
        assertEquals("您的通话时长不足，请充值后再拨打", text(dialog, R.id.info));
        // An account created by signIn has no minutes, so the dialog has no continue button and no
        // screen starts.
        assertNull(dialog.findViewById(R.id.continue_call));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aLowBalanceIsWarnedOfAndTheCallGoesOn() {
        account.minutes = 5;
        launch();
        // come_page 1 with PHONE opens the detail screen for that number; its online call goes
        // through the same balance check.
        ContactOrCallDetailActivity detail = open(ContactOrCallDetailActivity.class,
                new Intent().putExtra("come_page", 1).putExtra("PHONE", "13800138000"));
        detail.findViewById(R.id.callOnlineLayout).performClick();
        Dialog dialog = awaitDialog();
        assertEquals("剩余通话时长5分钟", text(dialog, R.id.info));
        // Continuing starts the call screen with the remaining 5 minutes as balance.
        dialog.findViewById(R.id.continue_call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(CallScreen.class.getName(), call.getComponent().getClassName());
        assertEquals(5, call.getIntExtra("balance", 0));
    }

    @Test
    public void callWayZeroAsksAndTheNetworkWayNeedsTheProxy() {
        account.minutes = 60;
        // call_set_flag 0 makes the app ask how to call; the callback test below uses 2.
        WeweApplication.getSpfDafault().edit().putInt("call_set_flag", 0).apply();
        Home_Activity home = launch();
        dial(home, "13800138000");
        Dialog chooser = awaitDialog();
        assertEquals("13800138000", text(chooser, R.id.contact));
        // With the proxy empty, the network call fails with the caller-info toast and starts
        // nothing.
        WeweApplication.proxy = "";
        chooser.findViewById(R.id.dialog_call_zb_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(home.getString(R.string.fail_get_callerinfo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anOlderClientIsShownTheNewVersionBeforeTheBalance() {
        // Setting the installed versionCode to 0 makes this client older than the version the
        // server reports.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        WeweApplication.getSpfModePrivate().edit().putBoolean("notice_showed", true).apply(); // no gift notice on top
        Home_Activity home = launch();
        dial(home, "13800138000");
        // The version notice is a PopupWindow, not a Dialog, so it is polled through the
        // application shadow.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("新版本已发布，请更新后使用。", ((TextView) content.findViewById(R.id.tv_text1)).getText().toString().trim());
        // Declining the update lets the dial go on to the balance check, which ends in the
        // recharge dialog for this unpaid account.
        content.findViewById(R.id.dont_agree).performClick();
        assertFalse(popup.isShowing());
        assertEquals("您的通话时长不足，请充值后再拨打", text(awaitDialog(), R.id.info));
    }

    @Test
    public void theVoiceCallShowsItsStatesAndIsLoggedOnHangUp() {
        Providers.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        account.minutes = 60;
        Home_Activity home = launch();
        dial(home, "13800138000");
        // Robolectric does not launch the started activity itself, so the test opens it with the
        // intent Home sent.
        CallScreen screen = open(CallScreen.class, awaitStarted(home));
        TextView state = screen.findViewById(R.id.name_audio);
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.calling), state.getText().toString());
        assertEquals(screen.getString(R.string.call_minutes_left, 60), ((TextView) screen.findViewById(R.id.call_remain_time)).getText().toString());
        // The call states follow the looper clock: calling at once, ringing after 1 s, in call
        // after another second, then 65 s of talk.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.ringing), state.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.in_call), state.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.time_audio).getVisibility());
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.call_end).performClick();
        ShadowLooper.idleMainLooper();
        Intent hangUp = null;
        // Keeps the last hang-up broadcast among all those sent.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BeemIntent.ACTION_HANGUP.equals(sent.getAction())) hangUp = sent;
        }
        // 65 s of talk gives "01:05" in the broadcast, and the call log stores the same 65 s as
        // its duration.
        assertEquals("01:05", hangUp.getStringExtra("time"));
        try (Cursor log = home.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            assertTrue(log.moveToFirst());
            assertEquals("13800138000", log.getString(log.getColumnIndexOrThrow(CallLog.Calls.NUMBER)));
            assertEquals(65, log.getInt(log.getColumnIndexOrThrow(CallLog.Calls.DURATION)));
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // one end status, one toast
        // The screen finishes one second after hanging up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCallScreenRecordsSendsKeysAndSwitchesToCallback() {
        Home_Activity home = launch();
        CallScreen screen = open(CallScreen.class, new Intent(home, CallScreen.class)
                .putExtra("number", "13800138000").putExtra("nikeName", "Ann").putExtra("isLimitless", true));
        // As the previous test showed, two seconds bring the call to the in-call state before
        // recording starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen.findViewById(R.id.call_record).performClick();
        ShadowLooper.idleMainLooper();
        // The recorder is read from the screen's private field to learn its output path.
        String wav = shadowOf((MediaRecorder) ReflectionHelpers.getField(screen, "recorder")).getOutputPath();
        assertEquals(new File(screen.getExternalFilesDir(Environment.DIRECTORY_MUSIC), WeweApplication.WEWE_RECORDS_DIR),
                new File(wav).getParentFile());
        // The name is digits, then the dialed number between underscores, then .wav.
        assertTrue(new File(wav).getName().matches("\\d+_13800138000_\\.wav"));
        screen.findViewById(R.id.call_show_keyboard).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup keys = screen.findViewById(R.id.keyboard_dtmf);
        assertEquals(View.VISIBLE, keys.getVisibility());
        ((ViewGroup) keys.getChildAt(1)).getChildAt(0).performClick(); // "1"
        ((ViewGroup) keys.getChildAt(4)).getChildAt(2).performClick(); // "#"
        assertEquals("1#", ((TextView) screen.findViewById(R.id.inputText)).getText().toString());
        screen.findViewById(R.id.call_callback_layout).performClick();
        Dialog tips = awaitDialog(); // the first callback explains itself
        tips.findViewById(R.id.got_it).performClick();
        // The callback screen's start is recorded on home, and awaited there after the tips are
        // dismissed.
        Intent callback = awaitStarted(home);
        assertEquals(CallBackActivity.class.getName(), callback.getComponent().getClassName());
        assertEquals("13800138000", callback.getStringExtra(CallBackActivity.CALLBACK_PHONE));
        assertEquals("Ann", callback.getStringExtra(CallBackActivity.CALLBACK_CALLED_NAME));
    }

    @Test
    public void callbackAsksTheServerShowsTheCallAndClosesAfterTenSeconds() {
        account.minutes = 60;
        // call_set_flag 2 sends a dial straight to callback, and the first callback shows a tips
        // dialog closed with got_it.
        WeweApplication.getSpfDafault().edit().putInt("call_set_flag", 2).apply();
        Home_Activity home = launch();
        dial(home, "13800138000");
        awaitDialog().findViewById(R.id.got_it).performClick();
        Intent intent = awaitStarted(home);
        HandlerUtil.locationDbUtil.close(); // as the dial tab leaves it when it goes
        CallBackActivity callback = open(CallBackActivity.class, intent);
        // The server's log entry names the uid and both numbers; it is awaited because the request
        // runs in the background.
        String request = "callback for " + account.uid + ": 13912345678 -> 13800138000";
        Backend.await(() -> Backend.server().log().contains(request));
        assertTrue(Backend.server().log().contains(request));
        assertEquals("13800138000", ((TextView) callback.findViewById(R.id.callback_called_name)).getText().toString());
        assertEquals("[ 北京移动 ]", ((TextView) callback.findViewById(R.id.callback_called_nulber_or_location)).getText().toString());
        assertTrue(((TextView) callback.findViewById(R.id.callback_caller)).getText().toString().contains("13912345678"));
        // The ring-tone player is a private field; the 60 s duration from setUp keeps it playing.
        MediaPlayer tone = ReflectionHelpers.getField(callback, "player");
        assertTrue(tone.isPlaying());
        assertFalse(callback.isFinishing());
        // After ten seconds of looper time the screen finishes itself.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(callback.isFinishing());
    }

    @Test
    public void theServersCallbackRefusalIsShownInADialog() {
        // The setUp account has no minutes, so the server refuses, and the dialog shows the
        // server's message as sent.
        launch();
        CallBackActivity callback = open(CallBackActivity.class, new Intent()
                .putExtra(CallBackActivity.CALLBACK_CALLER, "13912345678")
                .putExtra(CallBackActivity.CALLBACK_PHONE, "13800138000"));
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have no call minutes left. Please recharge.", shadowOf(refusal).getMessage().toString());
        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(callback.isFinishing());
    }

    /** Taps the row of the speed-dial menu that reads text. */
    private static void choose(Dialog menu, String text) {
        // Clicks every row whose popup_text equals text; a menu without that text is left
        // untouched.
        ViewGroup rows = menu.findViewById(R.id.dialog_linearlayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.popup_text);
            if (row.getText().toString().equals(text)) {
                row.performClick();
            }
        }
    }

    @Test
    public void aSpeedDialSlotTakesThePickEvenIfTheScreenWasRecreatedMeanwhile() {
        // Built by hand so the controller is kept for recreate, and still added to opened for
        // tearDown.
        ActivityController<OneTouchDialingActivity> screen = Robolectric.buildActivity(OneTouchDialingActivity.class).setup();
        opened.add(screen);
        OneTouchDialingActivity grid = screen.get();
        ((GridView) grid.findViewById(R.id.grid_view_num)).getChildAt(2).findViewById(R.id.rl_item).performClick();
        choose(ShadowDialog.getLatestDialog(), grid.getString(R.string.select_from_contacts));
        Intent pick = shadowOf(grid).getNextStartedActivityForResult().intent;
        grid = screen.recreate().get(); // e.g. the device was turned while the picker was open
        // The result reaches the new instance, which must still know that slot 2, the third one,
        // was being filled.
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "Ann").putExtra("number", "13800138000"));
        assertEquals("13800138000", new DataSave(grid, WeweApplication.OneKey_List_name)
                .getDataList(WeweApplication.OneKey_List_name, OneKeyNumber.class).get(2).getContactPhone());
    }

    @Test
    public void aSpeedDialSlotTakesAContactALongPressCallsItAndItClears() {
        account.minutes = 60;
        Providers.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Providers.addContact("Ann", "13800138000");
        OneTouchDialingActivity grid = open(OneTouchDialingActivity.class, null);
        GridView slots = grid.findViewById(R.id.grid_view_num);
        slots.getChildAt(0).findViewById(R.id.rl_item).performClick();
        choose(ShadowDialog.getLatestDialog(), grid.getString(R.string.select_from_contacts));
        ShadowActivity.IntentForResult pick = shadowOf(grid).getNextStartedActivityForResult();
        ContactsChoiceActivity choice = open(ContactsChoiceActivity.class, pick.intent);
        RecyclerView list = choice.findViewById(R.id.contacts_list);
        // The contact list fills asynchronously, so the test waits for its first row.
        Backend.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertTrue(choice.isFinishing());
        // The chooser's result is handed to the grid by hand, as Robolectric does not pass results
        // between activities.
        shadowOf(grid).receiveResult(pick.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("Ann", ((TextView) slots.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800138000", ((TextView) slots.getChildAt(0).findViewById(R.id.tv_phone_number)).getText().toString());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After 100 ms of looper time the slot is laid out at 60 dp, converted to pixels with the
        // screen density.
        assertEquals(Math.round(60 * grid.getResources().getDisplayMetrics().density), slots.getChildAt(0).getHeight());

        // Home reads the same stored speed-dial list, so a long press on key 1 calls slot 0's
        // contact, and the 60 minutes let that call start.
        Home_Activity home = launch();
        home.findViewById(R.id.keyboard_number_1).performLongClick();
        Intent call = awaitStarted(home);
        assertEquals(CallScreen.class.getName(), call.getComponent().getClassName());
        assertEquals("13800138000", call.getStringExtra("number"));

        // Tapping a filled slot offers deletion. After it, the slot shows its add icon again and
        // stores an empty phone.
        slots.getChildAt(0).findViewById(R.id.rl_item).performClick();
        choose(ShadowDialog.getLatestDialog(), grid.getString(R.string.delete_number));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, slots.getChildAt(0).findViewById(R.id.iv_item_add).getVisibility());
        assertEquals("", new DataSave(grid, WeweApplication.OneKey_List_name)
                .getDataList(WeweApplication.OneKey_List_name, OneKeyNumber.class).get(0).getContactPhone());
    }

    @Test
    public void aNumberInvitedWithoutThePstnMarkerOpensTheCallScreen() {
        // The call manager is started directly, with no screen open.
        LinphoneManager.createAndStart(RuntimeEnvironment.getApplication());
        CallerInfo info = new CallerInfo();
        info.setContactName("Ann");
        LinphoneManager.getInstance().invite("13800138000", info);
        // The start goes through the application, since no activity exists.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallScreen.class.getName(), call.getComponent().getClassName());
        assertEquals("13800138000", call.getStringExtra("number"));
        assertEquals("Ann", call.getStringExtra("nikeName"));
    }

    @Test
    public void anEmptiedSpeedDialListIsStoredEmpty() {
        DataSave save = new DataSave(RuntimeEnvironment.getApplication(), WeweApplication.OneKey_List_name);
        // Storing one element first means the empty write must replace real content, so an empty
        // list that is skipped instead of written would fail the check.
        save.setDataList(WeweApplication.OneKey_List_name, Collections.singletonList(new OneKeyNumber()));
        save.setDataList(WeweApplication.OneKey_List_name, new ArrayList<OneKeyNumber>());
        assertTrue(save.getDataList(WeweApplication.OneKey_List_name, OneKeyNumber.class).isEmpty());
    }

    @Test
    public void aDatabaseUpgradedFromItsFirstVersionStoresCallRecordings() {
        // Creates a bare database at version 1 under the app's database name, so DatabaseUtil's
        // open runs its upgrade path.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("wewe_database");
        file.getParentFile().mkdirs();
        SQLiteDatabase first = SQLiteDatabase.openOrCreateDatabase(file, null);
        first.setVersion(1);
        first.close();
        DatabaseUtil db = new DatabaseUtil(RuntimeEnvironment.getApplication()).open();
        // A result other than -1 shows the recording row was inserted after the upgrade.
        assertNotEquals(-1, db.storeCallRecordInfo("1_13800138000_.wav", 5, 1L, "Ann", "13800138000", "records/1_13800138000_.wav"));
        assertEquals(1, db.getCallRecordInfo().size());
        db.close();
    }
}
