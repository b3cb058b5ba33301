/*
 * Tests the dial tab of Home_Activity (Dial_Fragment) on Robolectric: typing and its key tone, the
 * number's location line, T9 search over contacts and call history, the grouped history list and
 * its actions, the tools sheet and acting on a typed number. setUp installs the fake providers,
 * signs in and installs the phone-location database, which it hands to HandlerUtil. open starts a
 * home screen and finds the "dial" fragment, and tap clicks views by id, idling the main looper
 * after each click. Async work such as location lookups, cursor queries and server replies is
 * awaited with Backend.await, and closeHomes runs after each test to end the screens started.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.SoundPool;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.wecall.adapter.KeyboardCursorAdapter;
import com.alsavo.wecall.bean.Contact;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.ui.activities.CallRecordsActivity;
import com.alsavo.wecall.ui.activities.CallWaySettingActivity;
import com.alsavo.wecall.ui.activities.CloudContactsActivity;
import com.alsavo.wecall.ui.activities.Home_Activity;
import com.alsavo.wecall.ui.activities.OneTouchDialingActivity;
import com.alsavo.wecall.ui.fragments.Dial_Fragment;
import com.alsavo.wecall.uitls.ContactsUtils;
import com.alsavo.wecall.uitls.CopyAndZipFileFromRaw;
import com.alsavo.wecall.uitls.HandlerUtil;
import com.alsavo.wecall.uitls.HistoryCallDbManager;
import com.alsavo.wecall.uitls.LinphoneManager;
import com.alsavo.wecall.uitls.StringUtills;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dial tab: J7 typing, J8 T9 search, J9 call history, J14 tools, J15 acting on a typed number. */
@RunWith(RobolectricTestRunner.class)
public class DialTest {

    /**
     * Closes the home screens the test started, so their threads and listeners do not reach into
     * the next test.
     */
    @After
    public void closeHomes() {
        Backend.closeHomes();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Home_Activity> controller;
    private Home_Activity home;
    private Dial_Fragment dial;
    /**
     * Taken once, so call times can be given as ages such as now - 60000 (one minute ago), which
     * keeps the newest-first order fixed.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        Providers.install();
        Backend.signIn("13900001111");
        // The location database as InitActivity installs it, opened again once the file is in place.
        CopyAndZipFileFromRaw locations = new CopyAndZipFileFromRaw(app, R.raw.phoneland).open();
        // A one-element array, so the listener lambda can set a value the test then reads.
        boolean[] installed = {false};
        locations.setOnDBInstalledListener(() -> installed[0] = true);
        locations.InstallDatabase();
        // InstallDatabase finishes asynchronously; the listener marks the moment the file is in
        // place.
        Backend.await(() -> installed[0]);
        locations.close();
        // Reopens the database now that the file exists; the tab's area lookups read it through
        // this static field.
        HandlerUtil.locationDbUtil = locations.open();
    }

    private void open() {
        controller = Backend.home();
        home = controller.get();
        dial = (Dial_Fragment) home.getSupportFragmentManager().findFragmentByTag("dial");
        // Lets work the fragment posted while starting run before the test touches its views.
        ShadowLooper.idleMainLooper();
    }

    private View view(int id) {
        return dial.getView().findViewById(id);
    }

    private void tap(int... ids) {
        for (int id : ids) {
            view(id).performClick();
            // Idling after each click runs posted work, such as the search update, before the next
            // key.
            ShadowLooper.idleMainLooper();
        }
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * getDeclaredField sees only fields declared on the exact runtime class, not inherited ones. A
     * missing field becomes an AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    private View row(ListView list, int position) {
        // A null convertView builds a fresh row for the position, whether or not it is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private String typed() {
        return dial.inputPhone.getText().toString();
    }

    @Test
    public void keysInsertAtTheCursorWithTheToneAndTheBarKeysAndPasteEditTheNumber() {
        // Chooses the key tone that is checked below as R.raw.dog.
        GlobalConstant.testMusic = "dog";
        open();
        tap(R.id.keyboard_number_1, R.id.keyboard_number_3, R.id.keyboard_number_8);
        assertEquals("138", typed());
        assertTrue(shadowOf((SoundPool) field(dial, "spool")).wasResourcePlayed(R.raw.dog));
        // Each key press vibrates for 16 ms.
        assertEquals(16, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Backend.await(() -> text(R.id.phoneArea).equals("中国移动"));
        assertEquals("中国移动", text(R.id.phoneArea));

        // With "138" and the cursor after "1", key 5 gives "1538", and a long press on 0 inserts
        // "+" at the cursor, giving "15+38".
        dial.inputPhone.setSelection(1);
        tap(R.id.keyboard_number_5);
        view(R.id.keyboard_number_0).performLongClick();
        assertEquals("15+38", typed());
        // Backspace removes the "+" before the cursor, giving "1538".
        home.findViewById(R.id.home_delete).performClick(); // backspace (273)
        ShadowLooper.idleMainLooper();
        assertEquals("1538", typed());
        home.findViewById(R.id.home_delete).performLongClick(); // clear (274)
        ShadowLooper.idleMainLooper();
        assertEquals("", typed());

        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Paste keeps only the digits: "call me on 138-0013-8000, thanks" gives "13800138000",
        // with the cursor at its end (11).
        cm.setPrimaryClip(ClipData.newPlainText(null, "call me on 138-0013-8000, thanks"));
        tap(R.id.keybord_paste_btn);
        assertEquals("13800138000", typed());
        assertEquals(11, dial.inputPhone.getSelectionStart());
    }

    @Test
    public void theLocationLineShowsTheCarrierTheCityOrTheCountry() {
        open();
        String unknown = home.getString(R.string.chat_user_isnull);
        // Pairs of typed text and expected place, e.g. "1380013" gives a city and carrier, "0755"
        // a city, "0086" a country; "075" and "999" give the unknown text.
        String[][] cases = {{"138", "中国移动"}, {"1380013", "北京移动"}, {"1860755", "深圳联通"}, {"010", "北京"},
                {"0105", "北京"}, {"075", unknown}, {"0755", "深圳"}, {"001", "美国"}, {"0086", "中国"}, {"999", unknown}};
        for (String[] c : cases) {
            // Takes a snapshot of the live threads so the lookup threads this text change starts
            // can be told apart.
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            dial.inputPhone.setText(c[0]);
            // The lookup runs on a thread of its own that shares the tab's fields, so it ends (and
            // shows its place) before the next key is typed, also where the place stays the same.
            Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
            started.removeAll(before);
            // Waits for those threads to end before checking the text, so a lookup for one case
            // cannot overwrite the next case's place.
            Backend.await(() -> started.stream().noneMatch(Thread::isAlive));
            Backend.settle();
            Backend.await(() -> text(R.id.phoneArea).equals(c[1]));
            assertEquals(c[0], c[1], text(R.id.phoneArea));
        }
        // splitPhone puts a space after the area code, whether it is three digits (010) or four
        // (0755).
        assertEquals("010 66118899", StringUtills.splitPhone("01066118899"));
        assertEquals("0755 12345678", StringUtills.splitPhone("075512345678"));
    }

    @Test
    public void typedDigitsListTheMatchingContactsAndHistoryNumbers() {
        grant(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        Providers.addContact("张三", "13800138000");
        Providers.addContact("李四", "13912345678");
        Providers.addCall("13800138000", now - 60000, 30, CallLog.Calls.OUTGOING_TYPE);
        Providers.addCall("13811112222", now - 120000, 5, CallLog.Calls.INCOMING_TYPE);
        // Marks the contacts as changed so the T9 data is rebuilt from the providers.
        ContactsUtils.getInstance().setContactsChanged(true);
        open();
        ListView list = (ListView) view(R.id.callList);
        Backend.await(() -> list.getCount() == 2);

        // Keys 7-2-6 spell "san", the second syllable of 张三, so the span covers only 三, from 1 to
        // 2.
        tap(R.id.keyboard_number_7, R.id.keyboard_number_2, R.id.keyboard_number_6); // "san"
        assertEquals(1, list.getCount());
        TextView name = row(list, 0).findViewById(R.id.name);
        assertEquals("张三", name.getText().toString());
        Spanned marked = (Spanned) name.getText();
        ForegroundColorSpan span = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
        assertEquals(1, marked.getSpanStart(span));
        assertEquals(2, marked.getSpanEnd(span));

        dial.inputPhone.setText("");
        // "138" matches 张三's number over 0..3. The history call to 13800138000 is not listed again
        // because it belongs to that contact.
        tap(R.id.keyboard_number_1, R.id.keyboard_number_3, R.id.keyboard_number_8);
        // 张三 by number; of the history only the number that is no contact's
        assertEquals(2, list.getCount());
        View first = row(list, 0);
        assertEquals("张三", ((TextView) first.findViewById(R.id.name)).getText().toString());
        Spanned phone = (Spanned) ((TextView) first.findViewById(R.id.phone)).getText();
        span = phone.getSpans(0, phone.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, phone.getSpanStart(span));
        assertEquals(3, phone.getSpanEnd(span));
        assertEquals("13811112222", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());

        // a history number matched in its middle is highlighted where the digits stand
        dial.inputPhone.setText("");
        // In 13811112222 the first "1122" starts at index 5, so the span covers 5..9.
        tap(R.id.keyboard_number_1, R.id.keyboard_number_1, R.id.keyboard_number_2, R.id.keyboard_number_2);
        assertEquals(1, list.getCount());
        Spanned history = (Spanned) ((TextView) row(list, 0).findViewById(R.id.name)).getText();
        span = history.getSpans(0, history.length(), ForegroundColorSpan.class)[0];
        assertEquals(5, history.getSpanStart(span));
        assertEquals(9, history.getSpanEnd(span));
    }

    @Test
    public void withNoHistoryTheT9ResultsShowOverTheBanner() {
        grant(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        Providers.addContact("王小明", "13700001234");
        ContactsUtils.getInstance().setContactsChanged(true);
        open();
        // Keys 9-9-6 match the initials w, x, m of 王小明.
        tap(R.id.keyboard_number_9, R.id.keyboard_number_9, R.id.keyboard_number_6);
        ListView list = (ListView) view(R.id.callList);
        Backend.await(() -> list.getChildCount() > 0);
        assertEquals("王小明", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(view(R.id.banner).isShown());
        // what shows at the first row's centre is the list, drawn over the banner
        View row = list.getChildAt(0);
        int centre = row.getTop() + row.getHeight() / 2;
        ViewGroup frame = (ViewGroup) list.getParent();
        View top = null;
        // Scans the frame's children from the last drawn (on top) down, taking the first shown
        // child whose vertical span covers the row's centre.
        for (int i = frame.getChildCount() - 1; i >= 0 && top == null; i--) {
            View child = frame.getChildAt(i);
            if (child.isShown() && child.getTop() <= centre && child.getBottom() > centre) top = child;
        }
        assertSame(list, top);
    }

    @Test
    public void t9MatchesInitialsWholePinyinSyllablesOrTheNumberNamesFirst() {
        grant(Manifest.permission.READ_CONTACTS);
        Providers.addContact("张三", "13854000000");
        Providers.addContact("李四", "13912345678");
        ContactsUtils t9 = ContactsUtils.getInstance();
        t9.setContactsChanged(true);
        // Type 1 is a name match, whose start and end are indices of syllables, inclusive. Type 2
        // is a number match, whose start and end are digit indices, inclusive. E.g. "0000" in
        // 13854000000 is 5..8, and for "54" 李四 (li) comes before the number hit at 3..4.
        String[][] cases = { // key, then name type start end of each result
                {"97", "张三 1 0 1"}, {"9426", "张三 1 0 0"}, {"94264726", "张三 1 0 1"}, {"726", "张三 1 1 1"},
                {"9472", ""}, {"0000", "张三 2 5 8"}, {"54", "李四 1 0 0, 张三 2 3 4"}};
        for (String[] c : cases) {
            t9.parseT9InputSearchContacts(c[0]);
            StringBuilder found = new StringBuilder();
            for (Contact r : t9.getSearchContacts()) {
                found.append(found.length() > 0 ? ", " : "").append(r.getName()).append(' ').append(r.getType())
                        .append(' ').append(r.getStartPostion()).append(' ').append(r.getEndPostion());
            }
            assertEquals(c[0], c[1], found.toString());
        }
    }

    @Test
    public void theHistoryShowsOneRowPerNumberAndATapCallsIt() throws InterruptedException {
        grant(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        Providers.addContact("张三", "13800138000");
        Providers.addCall("13800138000", now - 60000, 30, CallLog.Calls.OUTGOING_TYPE);
        Providers.addCall("01066118899", now - 120000, 10, CallLog.Calls.INCOMING_TYPE);
        Providers.addCall("13800138000", now - 180000, 0, CallLog.Calls.MISSED_TYPE);
        open();
        ListView list = (ListView) view(R.id.callList);
        Backend.await(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());
        View first = row(list, 0);
        TextView name = first.findViewById(R.id.name);
        Backend.await(() -> name.getText().toString().equals("张三"));
        assertEquals("张三", name.getText().toString());
        // Both calls to 13800138000 fall in one row, counted (2).
        assertEquals("(2)", ((TextView) first.findViewById(R.id.records_amount)).getText().toString());
        assertEquals("北京移动", ((TextView) first.findViewById(R.id.keybord_area)).getText().toString());
        // The icon comes from the group's newest call, here the outgoing one.
        assertEquals(R.mipmap.icon24_jl_hc, shadowOf(((ImageView) first.findViewById(R.id.call_type)).getDrawable()).getCreatedFromResId());
        View second = row(list, 1);
        assertEquals("01066118899", ((TextView) second.findViewById(R.id.name)).getText().toString());
        assertEquals("(1)", ((TextView) second.findViewById(R.id.records_amount)).getText().toString());
        assertEquals("北京", ((TextView) second.findViewById(R.id.keybord_area)).getText().toString());

        LinphoneManager.destroy();
        // The counter is null if no tip was clicked yet, which is why 1 is expected then.
        Integer before = Backend.server().clicks.get("rechargetips");
        // The sleep is on the real clock, because the guard does not follow Robolectric's clock.
        Thread.sleep(800); // past the list's guard against fast clicks (on the real clock)
        list.performItemClick(first, 0, 0);
        // The unpaid account's call is turned to the recharge tip once the server has answered.
        Backend.await(() -> !Objects.equals(before, Backend.server().clicks.get("rechargetips")));
        assertEquals(before == null ? 1 : before + 1, (int) Backend.server().clicks.get("rechargetips"));
    }

    @Test
    public void theHistoryGroupsEachNumberUnderItsNewestCallLeavingOutHiddenAndUnloggedOnes() {
        grant(Manifest.permission.READ_CALL_LOG);
        // The +86 form, the bare form and the spaced form of one number group into one row,
        // counted 3.
        Providers.addCall("+8613800138000", now - 60000, 30, CallLog.Calls.INCOMING_TYPE);
        Providers.addCall("13800138000", now - 120000, 30, CallLog.Calls.OUTGOING_TYPE);
        Providers.addCall("075512345678", now - 180000, 10, CallLog.Calls.OUTGOING_TYPE);
        Providers.addCall("138 0013 8000", now - 240000, 0, CallLog.Calls.MISSED_TYPE);
        Providers.addCall("-1", now - 300000, 0, CallLog.Calls.INCOMING_TYPE); // a hidden number
        Providers.addCall("01066118899", now - 360000, -1, CallLog.Calls.OUTGOING_TYPE); // not to be listed
        // The call from the hidden number "-1" and the call with duration -1 are left out of the
        // expected rows.
        Providers.addCall("12345", now - 420000, 0, CallLog.Calls.MISSED_TYPE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryCallDbManager calls = new HistoryCallDbManager(activity);
        // The adapter starts with no cursor. getGroups queries through the adapter's handler, and
        // its cursor arrives asynchronously.
        KeyboardCursorAdapter adapter = new KeyboardCursorAdapter(null, activity, calls);
        calls.getGroups(adapter.getQueryHandler());
        Backend.await(() -> adapter.getCount() > 0);
        StringBuilder rows = new StringBuilder();
        Cursor c = adapter.getCursor();
        while (c.moveToNext()) {
            // Column 1 is the number, column 5 the call type of the newest call (1 incoming, 2
            // outgoing, 3 missed), and column 6 the place.
            String number = c.getString(1);
            // Counts are keyed by the number after replacePlus, so the +86 row finds its count of
            // 3.
            rows.append(number).append(' ').append(c.getInt(5)).append(' ').append(c.getString(6)).append(' ')
                    .append(adapter.getCallCount().get(StringUtills.replacePlus(number))).append('\n');
        }
        assertEquals("+8613800138000 1 北京移动 3\n075512345678 2 深圳 1\n12345 3 "
                + activity.getString(R.string.chat_user_isnull) + " 1\n", rows.toString());
    }

    @Test
    public void countingTheNewMissedCallsClosesItsCursor() {
        grant(Manifest.permission.READ_CALL_LOG);
        Providers.addCall("13800138000", now - 60000, 0, CallLog.Calls.MISSED_TYPE);
        Providers.addCall("01066118899", now - 120000, 10, CallLog.Calls.INCOMING_TYPE);
        HistoryCallDbManager calls = new HistoryCallDbManager(app);
        assertEquals(1, calls.getAllMissedCallNum());
        // After counting, the manager's cursor field must be closed.
        assertTrue(((Cursor) field(calls, "c")).isClosed());
    }

    @Test
    public void longPressDeleteRemovesEveryCallOfTheNumber() {
        grant(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        Providers.addCall("13800138000", now - 60000, 30, CallLog.Calls.OUTGOING_TYPE);
        Providers.addCall("01066118899", now - 120000, 10, CallLog.Calls.INCOMING_TYPE);
        Providers.addCall("13800138000", now - 180000, 0, CallLog.Calls.MISSED_TYPE);
        open();
        ListView list = (ListView) view(R.id.callList);
        Backend.await(() -> list.getCount() == 2);
        View first = list.getChildAt(0);
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The popup's right button deletes the row; every call of the number goes, not just the
        // newest.
        menu.getContentView().findViewById(R.id.right).performClick();
        Backend.await(() -> list.getCount() == 1);
        assertEquals(1, list.getCount());
        try (Cursor left = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, null, null, null)) {
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertEquals("01066118899", left.getString(0));
        }
    }

    @Test
    public void withoutTheCallLogPermissionTheTipBarAsksForIt() {
        Providers.addCall("13800138000", now - 60000, 30, CallLog.Calls.OUTGOING_TYPE);
        open();
        ListView list = (ListView) view(R.id.callList);
        assertEquals(View.VISIBLE, view(R.id.rl_permission_tips).getVisibility());
        tap(R.id.tv_permission_tips);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG}, asked.requestedPermissions);
        grant(Manifest.permission.READ_CALL_LOG);
        // Pausing before the result and resuming after follows the real order, where the system's
        // dialog covers the activity.
        controller.pause(); // under the system's permission dialog
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        controller.resume();
        Backend.await(() -> list.getCount() == 1);
        assertEquals(View.GONE, view(R.id.rl_permission_tips).getVisibility());
        assertEquals(1, list.getCount());
    }

    /**
     * Opens the tools sheet, taps one entry after the click guard, checks that the sheet closed,
     * and returns the class of the started activity.
     */
    private String toolLeadsTo(int entry) throws InterruptedException {
        tap(R.id.keybord_character_func);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        Thread.sleep(500); // past the entries' guard against fast clicks (on the real clock)
        sheet.findViewById(entry).performClick();
        assertFalse(sheet.isShowing());
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theToolsSheetLeadsToEachTool() throws InterruptedException {
        open();
        assertEquals(OneTouchDialingActivity.class.getName(), toolLeadsTo(R.id.goOneKeyCall));
        assertEquals(CloudContactsActivity.class.getName(), toolLeadsTo(R.id.goCloudContact));
        assertEquals(CallWaySettingActivity.class.getName(), toolLeadsTo(R.id.goCallSetting));

        tap(R.id.keybord_character_func);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The call-record entry first asks for storage permissions through a dialog.
        sheet.findViewById(R.id.goCallRecord).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.requestedPermissions);
        grant(asked.requestedPermissions);
        // new int[2] holds two zeros, which is PERMISSION_GRANTED for both permissions.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[2]);
        ShadowLooper.idleMainLooper();
        assertEquals(CallRecordsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aTypedNumberOpensNewContactAddToContactAndSms() {
        open();
        tap(R.id.keyboard_number_1, R.id.keyboard_number_3, R.id.keyboard_number_8);
        // New contact inserts into Contacts with the typed number. Add to contact uses
        // insert-or-edit with a work phone type, and SMS opens smsto: with the number.
        tap(R.id.newContact);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, intent.getData());
        assertEquals("138", intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        tap(R.id.addContact);
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, intent.getType());
        assertEquals("138", intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_WORK, intent.getIntExtra(ContactsContract.Intents.Insert.PHONE_TYPE, 0));
        tap(R.id.sendSMS);
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:138", intent.getDataString());
    }
}
