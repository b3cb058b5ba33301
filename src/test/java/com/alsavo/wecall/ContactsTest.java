/*
 * Tests the contacts tab of Home_Activity on Robolectric, with contacts from the Providers helper
 * and a user signed in through Backend. Each test opens the tab through openTab, which waits for
 * the A-Z rows and, when there are rows, for a queued service start. runNumberService then runs
 * that queued LoadNumberService intent on the test thread. Search is driven by typing into the
 * search box. The search helper turns the count line and each hit into one string, with the
 * highlighted part in brackets, so a single assertEquals checks the count, the order and the
 * highlights. The tests cover A-Z order, searching before and after the numbers load, matching by
 * digits and pinyin, repeated matches and the READ_CONTACTS request.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavo.wecall.service.LoadNumberService;
import com.alsavo.wecall.ui.activities.CloudContactsActivity;
import com.alsavo.wecall.ui.activities.ContactOrCallDetailActivity;
import com.alsavo.wecall.ui.activities.Home_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J19 the contacts tab: the A-Z list, the number service, search and the title buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // room for every row
public class ContactsTest {

    /**
     * The shadow of this application records started services and granted permissions, so openTab,
     * runNumberService and the tests all read it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * openTab sets home, tab and list; tab is the root view of the fragment tagged "contacts".
     */
    private Home_Activity home;
    private View tab;
    private RecyclerView list;

    @Before
    public void setUp() {
        Providers.install();
        Backend.signIn("13500000001"); // Home is reached signed in
        // The flag is static and outlives a test in the same process, so it is reset here; the
        // first test's search before runNumberService depends on it being false.
        WeweApplication.FinishLoadNumber = false; // as in a fresh process
    }

    /** Home with the contacts tab shown, once its list has rows and the number service is started. */
    private void openTab(int rows) {
        home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        // The click commits a fragment transaction, and idling the main looper runs it, so the
        // fragment can be found by its tag.
        home.findViewById(R.id.home_tab_contacts).performClick();
        ShadowLooper.idleMainLooper();
        tab = home.getSupportFragmentManager().findFragmentByTag("contacts").getView();
        list = tab.findViewById(R.id.contacts_list);
        // With rows == 0 no service start is awaited, because without the permission the list
        // stays empty. peek leaves the intent queued for runNumberService.
        Backend.await(() -> list.getChildCount() == rows && (rows == 0 || shadowOf(app).peekNextStartedService() != null));
    }

    /** Runs the service the tab started (resolved through the manifest) as the system would. */
    private void runNumberService() {
        // getNextStartedService removes the intent from the queue, so each started service can be
        // run only once.
        Intent started = shadowOf(app).getNextStartedService();
        // Resolving the intent through the package manager checks that the manifest maps it to
        // LoadNumberService, not only that the intent names the class.
        assertEquals(LoadNumberService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // handleIntent runs the service's work on the test thread, so the numbers are loaded when
        // this returns.
        Robolectric.buildIntentService(LoadNumberService.class, started).create().handleIntent();
    }

    /**
     * Joins only the attached rows, e.g. "Anna,李四,张三,", so it relies on the tall h1000dp screen to
     * lay out every row.
     */
    private static String names(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(((TextView) list.getChildAt(i).findViewById(R.id.contact_name)).getText()).append(',');
        }
        return b.toString();
    }

    /** The count line and each hit's name and number, the highlighted part in brackets. */
    private String search(String key) {
        ((TextView) tab.findViewById(R.id.cet_search)).setText(key);
        ShadowLooper.idleMainLooper();
        RecyclerView found = tab.findViewById(R.id.list_view_search);
        // The string starts with the tv_search_num count text, and each hit is appended as " |
        // name number".
        StringBuilder b = new StringBuilder(((TextView) tab.findViewById(R.id.tv_search_num)).getText());
        for (int i = 0; i < found.getChildCount(); i++) {
            b.append(" | ").append(marked(found.getChildAt(i).findViewById(R.id.contact_name)))
                    .append(' ').append(marked(found.getChildAt(i).findViewById(R.id.tv_number)));
        }
        return b.toString();
    }

    /**
     * Brackets the first ForegroundColorSpan only, e.g. "138 0013 8000" with a span over 4..8
     * gives "138 [0013] 8000". Text with no span is returned as it is.
     */
    private static String marked(TextView view) {
        CharSequence t = view.getText();
        Object[] spans = t instanceof Spanned ? ((Spanned) t).getSpans(0, t.length(), ForegroundColorSpan.class) : new Object[0];
        if (spans.length == 0) {
            return t.toString();
        }
        int a = ((Spanned) t).getSpanStart(spans[0]);
        int b = ((Spanned) t).getSpanEnd(spans[0]);
        return t.subSequence(0, a) + "[" + t.subSequence(a, b) + "]" + t.subSequence(b, t.length());
    }

    private Intent clickForActivity(View view) throws InterruptedException {
        // The sleep is wall-clock time, because the guard does not follow Robolectric's clock.
        Thread.sleep(600); // past the app's fast-click guard (wall-clock time)
        view.performClick();
        // getNextStartedActivity removes the intent, so each call returns what this click started.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theTabListsContactsAToZSearchesOnceTheNumbersAreInAndFollowsChanges() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        long anna = Providers.addContact("Anna", "01012345678");
        Providers.addContact("张三", "138 0013 8000");
        Providers.addContact("李四", "13912345678");
        openTab(3);
        // Latin names come before Chinese ones, and Chinese names sort by pinyin, so li comes
        // before zhang.
        assertEquals("Anna,李四,张三,", names(list));
        TextView searchBox = tab.findViewById(R.id.cet_search);
        assertEquals(home.getString(R.string.search_contacts, 3), searchBox.getHint().toString());
        searchBox.setText("0013");
        // Searching before the number service has run shows only the tips toast.
        assertEquals(home.getString(R.string.search_tips), ShadowToast.getTextOfLatestToast());

        runNumberService();
        // The digits match across the spaces of the stored number, and the brackets fall on the
        // digits as shown.
        assertEquals(home.getString(R.string.search_contacts_num, 1) + " | 张三 138 [0013] 8000", search("0013"));
        search("");
        // This contact is added after the tab is open; the list has to pick it up without
        // reopening.
        Providers.addContact("王五", "13700000000");
        Backend.await(() -> list.getChildCount() == 4);
        assertEquals("Anna,李四,王五,张三,", names(list));

        Intent detail = clickForActivity(list.getChildAt(0));
        assertEquals(ContactOrCallDetailActivity.class.getName(), detail.getComponent().getClassName());
        // come_page 2 marks the contacts tab as the caller, and contact_id is the provider id of
        // the first row (Anna).
        assertEquals(2, detail.getIntExtra("come_page", 0));
        assertEquals(anna, detail.getIntExtra("contact_id", 0));
        Intent add = clickForActivity(tab.findViewById(R.id.titlebar_iv_right));
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("content://com.android.contacts/contacts", add.getDataString());
        Intent cloud = clickForActivity(tab.findViewById(R.id.titlebar_iv_left));
        assertEquals(CloudContactsActivity.class.getName(), cloud.getComponent().getClassName());
    }

    @Test
    public void searchMatchesDigitsChineseFullPinyinAndInitials() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Providers.addContact("张三", "138 0013 8000");
        Providers.addContact("李四", "13912345678");
        openTab(2);
        runNumberService();
        String one = home.getString(R.string.search_contacts_num, 1);
        // Both numbers start with 13; 李四 is listed before 张三, as in the A-Z order.
        assertEquals(home.getString(R.string.search_contacts_num, 2) + " | 李四 [13]912345678 | 张三 [13]8 0013 8000", search("13"));
        assertEquals(one + " | 李[四] 13912345678", search("四"));
        assertEquals(one + " | [张三] 138 0013 8000", search("zhangsan"));
        assertEquals(one + " | [李四] 13912345678", search("ls"));
    }

    @Test
    public void aContactMatchedTwiceIsListedOnceWithItsFirstMatch() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Both numbers of 张三 contain "1380013800". The hit shows once, with the first number,
        // 13800138000.
        Providers.addContact("张三", "13800138000", "13800138001");
        Providers.addContact("哈哈哈", "13912345678");
        openTab(2);
        runNumberService();
        String one = home.getString(R.string.search_contacts_num, 1);
        assertEquals(one + " | 张三 [1380013800]0", search("1380013800"));
        // "hah" covers the first two syllables, so two characters are bracketed.
        assertEquals(one + " | [哈哈]哈 13912345678", search("hah"));
    }

    @Test
    public void withoutThePermissionTheButtonAsksAndAGrantLoadsTheList() {
        Providers.addContact("张三", "13800138000");
        // Without READ_CONTACTS the list stays empty, and openTab waits for no service.
        openTab(0);
        TextView ask = tab.findViewById(R.id.tv_btn_permission);
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, asked.requestedPermissions);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED for both requested permissions.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        Backend.await(() -> list.getChildCount() == 1);
        assertEquals("张三,", names(list));
        assertEquals(View.GONE, ask.getVisibility());
    }
}
