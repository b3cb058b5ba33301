/*
 * Robolectric tests for the home screen's message tab and the compose screen, run against the
 * in-process WeCallServer through Backend. Before each test a fresh account is signed in, the
 * app's static SMS counters are reset, the test providers are installed and contacts are marked as
 * changed. After each test the home screens Backend opened are closed. Messages are put straight
 * into account.messages, and server.files holds voice files by name for download and upload.
 * Network results are awaited with Backend.await, while voice playback and recording use the
 * Robolectric media shadows.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavo.wecall.ui.activities.Home_Activity;
import com.alsavo.wecall.ui.activities.SendSmsActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.ui.fragments.Sms_Fragment;
import com.alsavo.wecall.uitls.ContactsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.WeCallServer;

/** J22 the message list and a thread, J23 sending a text with a voice note. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    @After
    public void closeHomes() {
        // Closes any home screens opened through Backend.home, so none carries over into the next
        // test.
        Backend.closeHomes();
    }

    static final String FRIEND = "13912345678";
    /**
     * The shared server instance, fetched when the test object is built. Tests that stop it rely
     * on the next test starting it again.
     */
    final WeCallServer server = Backend.server();
    WeCallServer.Account account;

    @Before
    public void signIn() {
        account = Backend.signIn("13800138000");
        WeweApplication.smsUser = WeweApplication.smsTotal = 0; // as in a new process
        Providers.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO);
        // ContactsUtils is a singleton that outlives a test, so each test starts with contacts
        // flagged as changed.
        ContactsUtils.getInstance().setContactsChanged(true);
    }

    /**
     * Clicks the message tab, idles so the fragment transaction runs, then returns the first
     * Sms_Fragment found. If there is none it throws.
     */
    static Sms_Fragment smsTab() {
        Home_Activity home = Backend.home().get();
        home.findViewById(R.id.home_tab_sms).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof Sms_Fragment) return (Sms_Fragment) f;
        }
        throw new AssertionError("no sms tab");
    }

    static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame lays the rows out
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which makes this line throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds the compose screen with no intent, then idles so work posted at start-up runs.
     */
    static SendSmsActivity compose() {
        SendSmsActivity activity = Robolectric.buildActivity(SendSmsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
    }

    /**
     * A plan ending in 30 days with 10 of 10 texts usable. Tests that send wait for the app's
     * smsUser to reach 10, meaning the quota has been read.
     */
    void givePlan() {
        account.smsPlanEnd = LocalDateTime.now().plusDays(30);
        account.smsUsable = account.smsTotal = 10;
    }

    @Test
    public void theListPagesConversationsAndAThreadPlaysItsVoiceNote() {
        // Twenty messages to the numbers 13900001000 to 13900001019, that is twenty conversations,
        // a full first page.
        for (int i = 0; i < 20; i++) account.messages.add(new WeCallServer.Message(9000 + i, "1390000" + (1000 + i), "text " + i, ""));
        account.messages.add(new WeCallServer.Message(9100, FRIEND, "hello", ""));
        // voiceContent gives the note a duration of 3 and the name of its file on the server.
        account.messages.add(new WeCallServer.Message(9101, FRIEND, "listen", "{\"time\":3,\"filePath\":\"v1.mp3\"}"));
        server.files.put("v1.mp3", new byte[] {1});
        Providers.addContact("张三", FRIEND);
        // Every media source reports 3000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        Sms_Fragment tab = smsTab();
        View view = tab.getView();
        RecyclerView list = view.findViewById(R.id.sms_recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());
        // Conversations come newest first. FRIEND's messages were added last, so its conversation
        // leads page one and the oldest of the other twenty falls to page two.
        View first = row(list, 0);
        assertEquals("张三", text(first, R.id.sms_name));
        // (2) is the count of FRIEND's messages. The content and date shown are those of the
        // newest one.
        assertEquals("(2)", text(first, R.id.sms_num));
        assertEquals("listen", text(first, R.id.sms_content));
        // Index 21 is the listen message, the newest in the account.
        assertEquals(account.messages.get(21).createTime, text(first, R.id.sms_date));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sms_status_sent), text(first, R.id.sms_status));

        SmartRefreshLayout refresh = view.findViewById(R.id.sms_refreshLayout);
        refresh.autoLoadMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Backend.await(() -> list.getAdapter().getItemCount() == 21);
        // Loading more brings the one conversation left over, for 21 in all.
        assertEquals(21, list.getAdapter().getItemCount());
        account.messages.add(new WeCallServer.Message(9200, "13700000000", "new", ""));
        refresh.autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A refresh reloads only the first page, so the count drops back to 20, with the newly
        // added conversation on top.
        Backend.await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("new", text(row(list, 0), R.id.sms_content));

        // After the refresh, row 1 is FRIEND's conversation. Opening it shows the detail pane with
        // its two messages.
        row(list, 1).findViewById(R.id.rl_item_sms).performClick();
        assertTrue(view.findViewById(R.id.ll_sms_detail).isShown());
        RecyclerView thread = view.findViewById(R.id.rv_sms_detail);
        assertEquals(2, thread.getAdapter().getItemCount());
        // Row 1 of the thread is the listen message, which carries the voice note.
        row(thread, 1).findViewById(R.id.rl_item_sms_voice).performClick();
        ShadowLooper.idleMainLooper();
        // The note's URL is built from SERVER, the /oss/ path and the filePath in voiceContent.
        assertEquals(DataSource.toDataSource("http://" + WeweApplication.SERVER + "/oss/v1.mp3"),
                shadowOf(tab.mMediaPlayer).getDataSource());
        assertTrue(tab.mMediaPlayer.isPlaying());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aReusedRowOfAConversationWithoutNameOrNumberShowsNoOtherName() {
        account.messages.add(new WeCallServer.Message(9300, FRIEND, "hi", ""));
        // A conversation whose receiver number is empty, so it has neither a name nor a number to
        // show.
        account.messages.add(new WeCallServer.Message(9301, "", "to nobody", ""));
        RecyclerView list = smsTab().getView().findViewById(R.id.sms_recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 holds FRIEND's conversation, because the one with no receiver was added later and
        // sorts first.
        RecyclerView.ViewHolder friendsRow = list.getChildViewHolder(row(list, 1));
        assertEquals(FRIEND, text(friendsRow.itemView, R.id.sms_name));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(friendsRow, 0); // the row is reused on scrolling
        assertEquals("to nobody", text(friendsRow.itemView, R.id.sms_content));
        // Rebinding to the nameless conversation must clear the name to empty rather than keep
        // FRIEND.
        assertEquals("", text(friendsRow.itemView, R.id.sms_name));
    }

    @Test
    public void aVoiceNoteLoadsWhileTheScreenGoesOnAndAMissingOneIsSkipped() {
        account.messages.add(new WeCallServer.Message(9100, FRIEND, "slow", "{\"time\":3,\"filePath\":\"v1.mp3\"}"));
        account.messages.add(new WeCallServer.Message(9101, FRIEND, "gone", "{\"time\":3,\"filePath\":\"v2.mp3\"}"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 1000)); // a second to fetch
        // v2 is set to fail when the player loads it.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://" + WeweApplication.SERVER + "/oss/v2.mp3"),
                new IOException("no such file"));
        Sms_Fragment tab = smsTab();
        View view = tab.getView();
        RecyclerView list = view.findViewById(R.id.sms_recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        // Both messages share FRIEND, so there is one conversation. Its thread lists slow at row 0
        // and gone at row 1.
        row(list, 0).findViewById(R.id.rl_item_sms).performClick();
        RecyclerView thread = view.findViewById(R.id.rv_sms_detail);
        row(thread, 1).findViewById(R.id.rl_item_sms_voice).performClick();
        // The failing note does not start the player.
        assertFalse(tab.mMediaPlayer.isPlaying()); // nothing to play
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the note's countdown ends
        row(thread, 0).findViewById(R.id.rl_item_sms_voice).performClick();
        assertFalse(tab.mMediaPlayer.isPlaying()); // still fetching
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the one-second fetch the first note plays.
        assertTrue(tab.mMediaPlayer.isPlaying());
    }

    @Test
    public void aRefreshThatFailsShowsNoRowsOfTheClearedList() {
        for (int i = 0; i < 20; i++) account.messages.add(new WeCallServer.Message(9000 + i, "1390000" + (1000 + i), "text " + i, ""));
        View view = smsTab().getView();
        RecyclerView list = view.findViewById(R.id.sms_recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 20);
        // Lays the rows out before the refresh that will fail.
        row(list, 0);
        server.stop(); // the next test starts it again
        ((SmartRefreshLayout) view.findViewById(R.id.sms_refreshLayout)).autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Waits until the failed refresh has been handled.
        Backend.settle();
        // Scrolling makes the list lay out again from its adapter. No child views left means no
        // stale rows of the cleared list are shown.
        list.scrollBy(0, 300);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aSwipeDeletesTheWholeConversationOnTheServer() {
        account.messages.add(new WeCallServer.Message(9100, FRIEND, "hello", ""));
        account.messages.add(new WeCallServer.Message(9101, FRIEND, "again", ""));
        View view = smsTab().getView();
        SwipeRecyclerView list = view.findViewById(R.id.sms_recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        View first = row(list, 0);
        // Opens row 0's right-hand swipe menu. The one-second idle lets its animation finish.
        list.smoothOpenRightMenu(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((ViewGroup) first.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(view.findViewById(R.id.ll_sms_empty).isShown());
        // Both of FRIEND's messages are gone from the server, not only the newest.
        assertTrue(account.messages.isEmpty());
    }

    @Test
    public void aTextWithAVoiceNoteIsSentAndTheListRefreshes() throws Exception {
        givePlan();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The external storage is mounted before the recording starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Sms_Fragment tab = smsTab();
        RecyclerView list = tab.getView().findViewById(R.id.sms_recyclerView);
        // The empty-state send button opens the compose screen. The list is empty because the
        // account has no messages yet.
        click(tab.getView().findViewById(R.id.tv_sms_empty_send));
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        SendSmsActivity send = Robolectric.buildActivity(SendSmsActivity.class, next).setup().get();
        // Waits until the app has read the quota that givePlan set on the server.
        Backend.await(() -> WeweApplication.smsUser == 10);
        ((TextView) send.findViewById(R.id.et_sms_send_phone)).setText(FRIEND);
        ((TextView) send.findViewById(R.id.et_sms_send_content)).setText("hi");

        click(send.findViewById(R.id.rl_sms_send_voice));
        Dialog record = ShadowDialog.getLatestDialog();
        click(record.findViewById(R.id.tv_sms_record_start));
        // The shadow recorder reports where output should go. The test writes the bytes itself,
        // standing in for the microphone.
        File recording = new File(shadowOf(send.mMediaRecorder).getOutputPath());
        Files.write(recording.toPath(), new byte[] {1, 2, 3}); // what the microphone gave
        // Waits for the timer on the record dialog to leave 0''.
        Backend.await(() -> !text(record.getWindow().getDecorView(), R.id.tv_sms_record_time).equals("0''"));
        // A second click on the start button stops recording, and the file is uploaded under its
        // own name.
        click(record.findViewById(R.id.tv_sms_record_start));
        Backend.await(() -> server.files.containsKey(recording.getName()));
        assertArrayEquals(new byte[] {1, 2, 3}, server.files.get(recording.getName()));
        // Once the upload is done, the voice button plays the recording back.
        click(send.findViewById(R.id.rl_sms_send_voice));
        assertTrue(send.mMediaPlayer.isPlaying());

        click(send.findViewById(R.id.tv_sms_send_sure));
        Backend.await(send::isFinishing);
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, account.messages.size());
        assertEquals(FRIEND, account.messages.get(0).receivePhone);
        assertTrue(account.messages.get(0).voiceContent.contains("\"filePath\":\"" + recording.getName() + "\""));
        // One text is used from the quota of 10.
        assertEquals(9, account.smsUsable);
        // After the compose screen closes, the tab's list reloads and shows the new conversation.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void backingOutOfTheRecordDialogStopsTheRecorder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SendSmsActivity send = compose();
        click(send.findViewById(R.id.rl_sms_send_voice));
        Dialog record = ShadowDialog.getLatestDialog();
        click(record.findViewById(R.id.tv_sms_record_start));
        MediaRecorder recorder = send.mMediaRecorder;
        // Backing out of the dialog while recording must release the recorder.
        record.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void withoutQuotaTheRechargeDialogOpensTheChargePage() {
        WeweApplication.chargeUrl = "http://" + WeweApplication.SERVER + "/charge.html"; // set by the Mine tab from the ad list
        SendSmsActivity send = compose();
        ((TextView) send.findViewById(R.id.et_sms_send_phone)).setText(FRIEND);
        ((TextView) send.findViewById(R.id.et_sms_send_content)).setText("hi");
        // With no plan the send opens the recharge dialog instead of sending.
        click(send.findViewById(R.id.tv_sms_send_sure));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_charge_sure).performClick();
        Intent web = shadowOf(send).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // startsWith is used because the app appends a query to the charge URL.
        assertTrue(web.getStringExtra("URL").startsWith(WeweApplication.chargeUrl));
        assertTrue(account.messages.isEmpty());
    }

    @Test
    public void aMalformedReceiverOrAnEmptyTextSendsNothing() {
        givePlan();
        SendSmsActivity send = compose();
        Backend.await(() -> WeweApplication.smsUser == 10);
        TextView receiver = send.findViewById(R.id.et_sms_send_phone), content = send.findViewById(R.id.et_sms_send_content);
        View sure = send.findViewById(R.id.tv_sms_send_sure);
        // Ten digits, one fewer than FRIEND's eleven, so this click sends nothing.
        receiver.setText("1391234567");
        content.setText("hi");
        click(sure);
        receiver.setText(FRIEND);
        content.setText("");
        // With the text empty, the send button is disabled and the click below is ignored.
        assertFalse(sure.isEnabled());
        click(sure);
        // Neither attempt showed any dialog, and nothing reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(send.isFinishing());
        assertTrue(account.messages.isEmpty());
    }

    @Test
    public void aPickedContactFillsTheReceiverOrOffersAChooser() {
        // 张三 has the same number three times, 李四 two different numbers.
        long zhang = Providers.addContact("张三", FRIEND, FRIEND, FRIEND);
        long li = Providers.addContact("李四", "13700000001", "13700000002");
        SendSmsActivity send = compose();
        TextView receiver = send.findViewById(R.id.et_sms_send_phone);
        // Repeats of one number count as a single number, so the receiver is filled directly.
        pick(send, zhang);
        assertEquals(FRIEND, receiver.getText().toString());
        pick(send, li);
        // Two distinct numbers bring up a chooser, and its second option fills the second number.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_phone_select_phone2).performClick();
        assertEquals("13700000002", receiver.getText().toString());
    }

    /**
     * Taps the contacts icon, takes the intent started for a result, and answers it with RESULT_OK
     * and the contact's URI, built from CONTENT_URI with the id appended.
     */
    static void pick(SendSmsActivity send, long contactId) {
        click(send.findViewById(R.id.iv_sms_send_contacts));
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)));
    }
}
