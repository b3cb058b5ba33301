/*
 * Exercises the cloud contact backup screen against a signed-in server account, with contacts held
 * in the test contacts provider. setUp installs that provider, grants contact access, signs in and
 * seeds two raw contacts, one carrying a row of every detail kind and one with a single phone. The
 * helpers open the activity and wait for its loading dialog to close, upload through the activity
 * and wait for the list to grow, and read list items and dialog texts. The rows snapshot lets a
 * restore be compared with the seeded data, and the account's backups list shows what the server
 * kept after each step.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.http.apachenet.HttpRequest;
import com.alsavo.wecall.ui.activities.CloudContactsActivity;
import com.alsavo.wecall.uitls.StringUtills;
import com.alsavo.wecall.uitls.SyncUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.WeCallServer;

/**
 * J21 cloud contact backup against the server stand-in, on contacts kept by the Providers test
 * provider (Robolectric has no Contacts provider).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudContactsTest {

    /**
     * The application context shared by the resolver, the permission grants and the string lookups
     * in the assertions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;
    /**
     * The server's record of the signed-in account; tests read its backups list to check what the
     * server stored, renamed or deleted.
     */
    private WeCallServer.Account account;
    private CloudContactsActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Installed before any insert, so the seeded rows below land in the test provider.
        Providers.install();
        resolver = app.getContentResolver();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        account = Backend.signIn("13912345678");
        // The flag is static and so outlives a single test; resetting it starts each test outside
        // edit mode, which the edit-mode test enters through the title bar.
        WeweApplication.isEdit = false;
        // Alice gets one row of each detail kind, and two phones of different types, so a backup
        // and restore round trip covers every kind and several rows of one kind.
        long alice = contact("Alice Chen");
        row(alice, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13900000001", Phone.TYPE, Phone.TYPE_MOBILE);
        row(alice, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "010 6000 0001", Phone.TYPE, Phone.TYPE_HOME);
        row(alice, Email.CONTENT_ITEM_TYPE, Email.DATA, "alice@example.com", Email.TYPE, Email.TYPE_WORK);
        row(alice, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS, "1 Main St", StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
        row(alice, Im.CONTENT_ITEM_TYPE, Im.DATA, "12345", Im.PROTOCOL, Im.PROTOCOL_QQ);
        row(alice, Website.CONTENT_ITEM_TYPE, Website.URL, "http://alice.example", Website.TYPE, Website.TYPE_HOMEPAGE);
        // A company of the custom type; the work type is covered by its own test further down.
        row(alice, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Acme", Organization.TYPE, Organization.TYPE_CUSTOM, Organization.TITLE, "Engineer");
        row(alice, Event.CONTENT_ITEM_TYPE, Event.START_DATE, "1990-05-01", Event.TYPE, Event.TYPE_BIRTHDAY);
        row(alice, Note.CONTENT_ITEM_TYPE, Note.NOTE, "met at work");
        // Bob has only a name and one phone, making two contacts in all, which is the count the
        // backup item must show.
        row(contact("Bob"), Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "5550100", Phone.TYPE, Phone.TYPE_OTHER);
    }

    /**
     * Inserts an empty raw contact, takes its id from the returned URI and adds a name row; the id
     * is what row attaches further details to.
     */
    private long contact(String name) {
        long raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        row(raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
        return raw;
    }

    /**
     * keyValues alternates column name and value, and each value is stored as its String.valueOf
     * text, so integer types are kept as decimal text; an odd-length array throws at keyValues[i +
     * 1].
     */
    private void row(long raw, String mimetype, Object... keyValues) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        v.put(ContactsContract.Data.MIMETYPE, mimetype);
        for (int i = 0; i < keyValues.length; i += 2) {
            // A key that is not a String fails here with a ClassCastException.
            v.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        resolver.insert(ContactsContract.Data.CONTENT_URI, v);
    }

    /** Every data row as "name|mimetype|data1|data2|data4|data5", sorted. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                // display_name is read from every data row, so the provider must expose the owning
                // contact's name on each one.
                StringBuilder b = new StringBuilder(c.getString(c.getColumnIndex("display_name")));
                for (String column : new String[]{"mimetype", "data1", "data2", "data4", "data5"}) {
                    b.append('|').append(c.getString(c.getColumnIndex(column)));
                }
                out.add(b.toString());
            }
        }
        // Sorting makes the comparison independent of the order in which a restore inserts rows.
        Collections.sort(out);
        return out;
    }

    /**
     * Builds and sets up the activity, then waits for the loading dialog shown during setup to
     * close, by which time the backup list has loaded.
     */
    private void open() {
        activity = Robolectric.buildActivity(CloudContactsActivity.class).setup().get();
        list = activity.findViewById(R.id.list_view_contact_sync);
        // Captured before waiting, so a dialog opened later cannot take its place in the check.
        Dialog loading = ShadowDialog.getLatestDialog();
        Backend.await(() -> !loading.isShowing());
    }

    /** Backs up through the screen's upload, as its name dialog does, and waits for the list to show it. */
    private void backUp() {
        // The count is taken before the upload; waiting for n + 1 list rows makes sure the list
        // shows the new backup and not a stale load.
        int n = account.backups.size();
        activity.backupContacts();
        Backend.await(() -> list.getCount() == n + 1);
    }

    private View item(int position, int id) {
        // getChildAt reaches only rows that have been laid out, so positions are those on screen.
        return list.getChildAt(position).findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) item(position, id)).getText().toString();
    }

    private String latestDialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void aBackupOfTheContactsRestoresThemWithTheirDetails() {
        // Snapshot of the seeded data, taken before anything touches the provider.
        List<String> contacts = rows();
        open();
        // Creating a backup first shows a notice popup; agreeing to it opens the name dialog,
        // whose prefilled title becomes the item's title.
        activity.findViewById(R.id.tv_create_backups).performClick();
        PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        notice.getContentView().findViewById(R.id.agree).performClick();
        String date = latestDialogText(R.id.new_backup_contact_title);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_confim_btn).performClick();
        // The first backup of the account, so the list grows to one row.
        Backend.await(() -> list.getCount() == 1);
        WeCallServer.Backup backup = account.backups.get(0);
        assertEquals(date, text(0, R.id.item_title));
        // The item date is the server's backup time formatted to the minute.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(backup.time), text(0, R.id.item_date));
        // Two contacts were seeded, Alice and Bob.
        assertEquals("2人", text(0, R.id.item_num));
        assertEquals(Build.BRAND + " " + Build.MODEL, text(0, R.id.item_brand));

        // Removes every raw contact, so the first restore starts from an empty provider.
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
        for (int pass = 0; pass < 2; pass++) { // the second restore merges into the contacts of the first
            // The download icon of the only item starts a restore; after confirming, the test
            // waits for the result dialog with its image view.
            item(0, R.id.item_down_or_edit_image).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_confim_btn).performClick();
            Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_img) != null);
            assertEquals(app.getString(R.string.recovery_s), latestDialogText(R.id.tv_text));
            // Both passes must match the snapshot, so the second restore may not duplicate any
            // row.
            assertEquals(contacts, rows());
        }
    }

    @Test
    public void anEleventhBackupIsRefused() throws Exception {
        open();
        // Ten backups reach the limit the screen enforces.
        for (int i = 0; i < 10; i++) {
            backUp();
        }
        Thread.sleep(500); // MyUtils.isFastClick drops a click within 500 ms of the one before
        // With ten backups the new-backup button opens a notice dialog instead of the name dialog.
        activity.findViewById(R.id.rl_new_create_backups).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_backup_than_ten_know) != null);

        activity.backupContacts(); // as from a list that missed a backup made elsewhere
        // The direct upload reaches the server, which refuses it; the screen then shows its
        // failure dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_failure) != null);
        assertEquals(app.getString(R.string.more_sync_backup_prodig_content), latestDialogText(R.id.dialog_failure));
        // The refused upload leaves the server with the same ten backups.
        assertEquals(10, account.backups.size());
    }

    @Test
    public void aWrongValidateIsRefused() {
        open();
        // The activity's own headers are used, with validate replaced by an MD5 over uid, phone
        // and time that the server does not accept.
        Map<String, String> headers = activity.backUpHeaders();
        headers.put("validate", StringUtills.MD5(account.uid + account.phone + headers.get("time")));
        // Posted directly to the backup URL, bypassing the screen's dialogs.
        String reply = HttpRequest.post(ApiConstant.backupUrl, activity.backUpParams(), headers, activity);
        // The parsed reply must carry an error key, and no backup may be stored.
        assertTrue(new SyncUtil(activity).parseBackupOrDeleteReturnJson(reply).containsKey("error"));
        assertEquals(0, account.backups.size());
    }

    @Test
    public void anMd5HexKeepsTheLeadingZeroOfEachByte() {
        // The MD5 of "a" starts with the byte 0x0c, so a hex conversion that dropped the leading
        // zero of bytes below 16 would give a 31-character string.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", StringUtills.toMD5("a".getBytes()));
    }

    @Test
    public void aCompanyOfTheUsualWorkTypeIsBackedUp() throws Exception {
        // Carol is added after setUp with the work type, unlike Alice's custom-type company.
        row(contact("Carol"), Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Initech",
                Organization.TYPE, Organization.TYPE_WORK, Organization.TITLE, "Manager");
        // getContactInfo builds the upload details; its text is also the assertion message, so a
        // failure shows what was produced.
        String details = new SyncUtil(app).getContactInfo(app).toString();
        assertTrue(details, details.contains("\"company\":\"Initech\"") && details.contains("\"jobtitle\":\"Manager\""));
    }

    @Test
    public void inEditModeABackupIsRenamedAndAnotherDeletedFromItsSwipeMenu() {
        open();
        backUp();
        backUp();
        // The server keeps backups oldest first, so index 0 is the older one.
        WeCallServer.Backup older = account.backups.get(0), newer = account.backups.get(1);
        // The title bar's right button switches the list to edit mode; idling lets the list redraw
        // its rows.
        activity.findViewById(R.id.titlebar_tv_right).performClick();
        ShadowLooper.idleMainLooper();

        item(0, R.id.item_down_or_edit_image).performClick(); // the newest backup is listed first
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.new_backup_contact_title)).setText("Old phone");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_confim_btn).performClick();
        // Waits for the rename to reach the list, then checks that the server's newer record
        // carries it.
        Backend.await(() -> text(0, R.id.item_title).equals("Old phone"));
        assertEquals("Old phone", newer.title);
        assertEquals(app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());

        // The remove icon on the second row, the older backup, opens its swipe menu; idling 300 ms
        // lets the slide finish.
        item(1, R.id.item_remove_image).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ArrayList<View> delete = new ArrayList<>();
        // The delete button is found by its text within the second row.
        list.getChildAt(1).findViewsWithText(delete, app.getString(R.string.delete), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0f, ((View) delete.get(0).getParent()).getTranslationX(), 0f); // the menu has slid in
        delete.get(0).performClick();
        Backend.await(() -> app.getString(R.string.delete_s).equals(ShadowToast.getTextOfLatestToast()));
        // Only the newer backup remains on the server and in the list.
        assertEquals(Collections.singletonList(newer), account.backups);
        assertEquals(1, list.getCount());
    }
}
