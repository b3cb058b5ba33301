/*
 * Drives the contact-or-call detail screen with contacts and call log entries held in the test
 * providers. setUp installs the providers, grants read access to contacts and the call log, and
 * runs InitActivity once. open passes an intent whose come_page selects the mode, 1 with a PHONE
 * extra to look up a number and 2 with a contact_id to open a saved contact, and idles the main
 * looper so loading finishes before the assertions. click performs a click, idles and returns the
 * next started activity, so one call both acts and captures where the screen navigated.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.wecall.bean.CallLogInfo;
import com.alsavo.wecall.ui.activities.ContactOrCallDetailActivity;
import com.alsavo.wecall.ui.activities.InitActivity;
import com.alsavo.wecall.ui.activities.SendSmsActivity;
import com.alsavo.wecall.ui.activities.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J20 the contact or call detail. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ContactOrCallDetailActivity detail;

    @Before
    public void setUp() {
        Providers.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        Robolectric.buildActivity(InitActivity.class).setup(); // opens the shared databases, as at every start
    }

    private void open(Intent extras) {
        detail = Robolectric.buildActivity(ContactOrCallDetailActivity.class,
                extras.setClass(app, ContactOrCallDetailActivity.class)).setup().get();
        // Runs the work the screen posted while loading, so the views hold their data before the
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** A number that is no contact's offers these; a contact's numbers carry their own actions. */
    private static final int[] NOT_CONTACT_ROWS = {R.id.addContactLayout, R.id.sendSMSLayout, R.id.callOnlineLayout, R.id.callBackLayout};

    private boolean shown(int id) {
        // Checks only the view's own visibility; isShown, used for the not-contact rows, also
        // requires every ancestor to be visible.
        return detail.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        // Returns null when the click started no activity, as with copy, whose result is ignored.
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void aSavedNumberShowsTheContactItsLastFiveCallsAndEachNumberWithItsActions() {
        // The contact's first number is stored with spaces while the calls and the PHONE extra use
        // bare digits, so the screen must match them across that formatting.
        Providers.addContact("张三", "138 0013 8000", "13912345678");
        for (int i = 1; i <= 6; i++) {
            // Six calls a minute apart with durations 1 to 6, each later call lasting longer.
            Providers.addCall("13800138000", 1_700_000_000_000L + i * 60_000L, i, CallLog.Calls.OUTGOING_TYPE);
        }
        // A call to the contact's other number, which must not join the list for the looked-up
        // number.
        Providers.addCall("13912345678", 1_700_000_900_000L, 9, CallLog.Calls.INCOMING_TYPE);
        // Stored so the invite action has a URL to open, checked below by its prefix.
        WeweApplication.getSpfModePrivate().edit().putString("invitationUrl", "http://invite.example/").apply();
        open(new Intent().putExtra("come_page", 1).putExtra("PHONE", "13800138000"));

        assertEquals("张三", text(R.id.contact_name));
        // The photo placeholder shows the first character of the name.
        assertEquals("张", text(R.id.detail_photo_name));
        ListView calls = detail.findViewById(R.id.call_detailList);
        StringBuilder durations = new StringBuilder();
        for (int i = 0; i < calls.getAdapter().getCount(); i++) {
            durations.append(((CallLogInfo) calls.getAdapter().getItem(i)).getDuration());
        }
        // Only the newest five calls are listed, newest first: durations 6, 5, 4, 3, 2, with call
        // 1 and the duration-9 call left out.
        assertEquals("65432", durations.toString());
        ListView numbers = detail.findViewById(R.id.phone_listView);
        assertEquals(2, numbers.getAdapter().getCount());
        // The row is built straight from the adapter rather than taken from the list's children.
        View first = numbers.getAdapter().getView(0, null, numbers);
        assertEquals(View.VISIBLE, first.findViewById(R.id.detailLayout).getVisibility());
        // The SMS and copy actions carry the number in its stored form, spaces included.
        assertEquals("138 0013 8000", click(first.findViewById(R.id.detail_sendSMS)).getStringExtra("receivePhone"));
        click(first.findViewById(R.id.detail_copy));
        assertEquals("138 0013 8000", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        Intent invite = click(first.findViewById(R.id.detail_invite));
        assertEquals(WebActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getStringExtra("URL").startsWith("http://invite.example/"));
    }

    @Test
    public void aReusedNumberRowShowsOnlyItsOwnNumbersLocation() {
        // The second number gets no location label, so a row reused for it must clear the first
        // row's label.
        long id = Providers.addContact("李四", "13800138000", "95555");
        open(new Intent().putExtra("come_page", 2).putExtra("contact_id", (int) id));
        ListView numbers = detail.findViewById(R.id.phone_listView);
        View row = numbers.getAdapter().getView(0, null, numbers);
        // The first number gets a location label in brackets.
        assertEquals("[北京移动]", ((TextView) row.findViewById(R.id.phoneLocation)).getText().toString());
        row = numbers.getAdapter().getView(1, row, numbers); // the list hands the row on as it scrolls
        assertEquals("95555", ((TextView) row.findViewById(R.id.contactNum)).getText().toString());
        // The reused row must show an empty location, not the one left from the first number.
        assertEquals("", ((TextView) row.findViewById(R.id.phoneLocation)).getText().toString());
    }

    @Test
    public void comePageTwoOpensAContactByIdAndComePageOneWithAnUnknownNumberOffersToAddIt() {
        long anna = Providers.addContact("Anna", "13912345678");
        open(new Intent().putExtra("come_page", 2).putExtra("contact_id", (int) anna));
        assertEquals("Anna", text(R.id.contact_name));
        assertEquals("A", text(R.id.detail_photo_name));
        assertEquals(1, ((ListView) detail.findViewById(R.id.phone_listView)).getAdapter().getCount());
        // A saved contact opened by id shows neither the call list nor the not-contact layout.
        assertTrue(!shown(R.id.call_detailList) && !shown(R.id.notContactLayout));
        for (int row : NOT_CONTACT_ROWS) assertFalse(detail.findViewById(row).isShown());

        // A missed call gives the number a log entry but no contact.
        Providers.addCall("13700001111", 1_700_000_000_000L, 30, CallLog.Calls.MISSED_TYPE);
        open(new Intent().putExtra("come_page", 1).putExtra("PHONE", "13700001111"));
        // With no contact, the title shows the number grouped 3, 4, 4.
        assertEquals("137 0000 1111", text(R.id.contact_name));
        // The title bar's edit button is hidden for a number that is no contact's.
        assertTrue(shown(R.id.notContactLayout) && shown(R.id.call_detailList) && !shown(R.id.phone_listView) && !shown(R.id.titlebar_tv_right));
        for (int row : NOT_CONTACT_ROWS) assertTrue(detail.findViewById(row).isShown());
        Intent add = click(detail.findViewById(R.id.addContactLayout));
        // The add action opens the system insert screen with the bare number.
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("13700001111", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        Intent sms = click(detail.findViewById(R.id.sendSMSLayout));
        assertEquals(SendSmsActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("13700001111", sms.getStringExtra("receivePhone"));
    }

    @Test
    public void editOffersTheSystemEditorAndDeleteRemovesTheContactFromTheProvider() {
        long id = Providers.addContact("张三", "13800138000");
        open(new Intent().putExtra("come_page", 2).putExtra("contact_id", (int) id));
        detail.findViewById(R.id.titlebar_tv_right).performClick();
        // The menu's edit entry must open the system editor on the contact's lookup URI, here
        // built with the key "key" followed by the id.
        Intent edit = click(ShadowDialog.getLatestDialog().findViewById(R.id.editContact));
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(ContactsContract.Contacts.getLookupUri(id, "key" + id), edit.getData());

        detail.findViewById(R.id.titlebar_tv_right).performClick();
        // Delete is chosen in the menu and then confirmed in a second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteContact).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        try (Cursor left = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            // No contact is left in the provider, and the screen closes itself.
            assertEquals(0, left.getCount());
        }
        assertTrue(detail.isFinishing());
    }

    @Test
    public void afterAHangUpTheHangUpAdShowsTheMinutesUsed() {
        // The hang-up ad is shown for a signed-in account.
        Backend.signIn("13600000001");
        open(new Intent().putExtra("come_page", 1).putExtra("PHONE", "13800138000"));
        // A hang-up broadcast reporting 3:20; the ad shows 4, so the 20 extra seconds count as a
        // whole minute.
        detail.sendBroadcast(new Intent("com.alsavo.wecall.intent.action.ACTION_HANGUP").putExtra("time", "3:20"));
        // Waits until a dialog carrying the minutes view has appeared.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.minutes) != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("4", ((TextView) ad.findViewById(R.id.minutes)).getText().toString());
    }
}
