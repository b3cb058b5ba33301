/*
 * Signs in through Backend, opens home on the mine tab and checks the profile, balance, plan and
 * link rows against the server's account record. Tests change that record directly, before opening
 * the tab or between refreshes. settle waits both for a condition on screen and for OkGo's
 * dispatcher to have no calls running or queued, then idles the main looper so their callbacks
 * land. tap sleeps in real time because the app's double-tap guard reads the wall clock. Two tests
 * call FileUtils directly without any screen.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.wecall.common.ApiConstant;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.ui.activities.CallRecordsActivity;
import com.alsavo.wecall.ui.activities.Home_Activity;
import com.alsavo.wecall.ui.activities.SettingActivity;
import com.alsavo.wecall.ui.activities.WebActivity;
import com.alsavo.wecall.uitls.FileUtils;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.lzy.okgo.OkGo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.WeCallServer;

/** The mine tab: J24 profile, J25 balance and plans, J26 its pages, J27 customer service, J28 help. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @After
    public void closeHomes() {
        Backend.closeHomes();
    }

    /**
     * Kept so a test can pause and resume home, which makes the mine tab fetch again.
     */
    private ActivityController<Home_Activity> controller;
    private Home_Activity home;

    @Before
    public void noticeSeen() {
        // The dial tab's one-time notice would otherwise pop up over the mine tab.
        WeweApplication.getSpfModePrivate().edit().putBoolean("notice_showed", true).apply();
    }

    /** Opens the mine tab and waits until its requests are answered. */
    private void openMine() {
        controller = Backend.home();
        home = controller.get();
        home.findViewById(R.id.home_tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        // A non-empty coin number shows that the account reply has reached the screen.
        settle(() -> !text(R.id.tv_coin_number).isEmpty());
    }

    /** Waits for done and for the OkGo calls in flight, then runs their callbacks. */
    private void settle(java.util.function.BooleanSupplier done) {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Both conditions must hold in the same poll, so a callback that starts a follow-up
        // request keeps the wait going.
        Backend.await(() -> done.getAsBoolean() && calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        // Finished calls post their callbacks to the main thread; idling runs them before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A tap as the user makes it: past the app's guard against double taps (500 ms of the wall clock). */
    private void tap(View view) {
        try {
            // 600 ms of real time clears the 500 ms guard between taps.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Advancing Robolectric's clock by a second also lets work delayed by up to a second run
        // before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private Intent opened(int id) {
        tap(home.findViewById(id));
        // Returns null when the tap started no activity; the customer service test relies on this.
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertPage(Intent page, String title, String url) {
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("TITLE"));
        assertEquals(url, page.getStringExtra("URL"));
    }

    /** The row of a bottom-sheet dialog with this label. */
    private static TextView row(Dialog dialog, String label) {
        // Looks up rows by their popup_text label; returns null when no row carries it.
        LinearLayout rows = dialog.findViewById(R.id.dialog_linearlayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.popup_text);
            if (row.getText().toString().equals(label)) return row;
        }
        return null;
    }

    /** What the picture in the view was made from (the default one names mipmap/icon54_mrtx). */
    private static String picture(ImageView view) {
        // A bitmap's shadow description records what it was made from, which tells the default
        // picture apart from a loaded one. A drawable that is not a bitmap gives "".
        return view.getDrawable() instanceof BitmapDrawable
                ? shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription() : "";
    }

    private static String statusText() {
        // Reads tv_text of the latest dialog, where upload results are reported.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString();
    }

    private static String page(String name) {
        // Builds a page URL on the host in WeweApplication.SERVER.
        return "http://" + WeweApplication.SERVER + "/" + name + ".html";
    }

    @Test
    public void renamingStoresTheNicknameOnTheServer() {
        WeCallServer.Account account = Backend.signIn("13800138101");
        account.nickname = "null"; // how the backend may send a name never set
        openMine();
        // A nickname of "null" is treated as unset and shows the set_name prompt.
        assertEquals(home.getString(R.string.set_name), text(R.id.tv_user_name));
        assertEquals(home.getString(R.string.text_register_number) + "13800138101", text(R.id.tv_user_number));

        tap(home.findViewById(R.id.tv_user_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.new_name);
        // Text made only of blanks is refused with a toast, and the dialog stays open.
        name.setText("   ");
        dialog.findViewById(R.id.dialog_edit_confirm_btn).performClick();
        assertEquals(home.getString(R.string.input_name_nikename), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The name is stored trimmed: " Xiao Wang " reaches both the server and the screen as
        // "Xiao Wang".
        name.setText(" Xiao Wang ");
        dialog.findViewById(R.id.dialog_edit_confirm_btn).performClick();
        settle(() -> text(R.id.tv_user_name).equals("Xiao Wang"));
        assertFalse(dialog.isShowing());
        assertEquals("Xiao Wang", account.nickname);
        assertEquals("Xiao Wang", text(R.id.tv_user_name));
    }

    @Test
    public void aNewUserWithoutNameOrHeaderSeesTheDefaults() {
        WeCallServer.Account account = Backend.signIn("13800138110");
        account.nickname = null; // what the backend sends for a name and a header never set
        account.headImage = null;
        openMine();
        assertEquals(home.getString(R.string.set_name), text(R.id.tv_user_name));
        // With neither a name nor a header set, the defaults show, including the icon54_mrtx
        // picture.
        assertTrue(picture(home.findViewById(R.id.ci_user_header)).contains("icon54_mrtx"));
    }

    /** The picture chosen in PictureSelector's album, as PictureSelector hands it to the app's listener. */
    private void choosePicture(File file) {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // PictureSelector keeps the time it last opened in a static; Robolectric's clock starts anew in each test.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        tap(home.findViewById(R.id.ci_user_header));
        row(ShadowDialog.getLatestDialog(), home.getString(R.string.local_album)).performClick();
        // The selector activity is only recorded, not launched. The test plays its part by calling
        // the config's compress engine and result listener itself.
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        LocalMedia media = LocalMedia.generateLocalMedia(home, file.getAbsolutePath());
        String[] compressed = new String[1];
        // A null compressed path is stored as "", so the wait below also ends when compression
        // yields no path.
        config.compressFileEngine.onStartCompress(home, new ArrayList<>(Arrays.asList(Uri.fromFile(file))),
                (source, path) -> compressed[0] = path == null ? "" : path);
        Backend.await(() -> compressed[0] != null);
        media.setCompressPath(compressed[0]);
        config.onResultCallListener.onResult(new ArrayList<>(Arrays.asList(media)));
    }

    private File photo() throws Exception {
        File file = new File(home.getCacheDir(), "photo.png");
        // A 40 by 40 single-colour bitmap written as PNG at quality 100 to the cache directory.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aChosenPhotoIsUploadedShownAndOpensLarge() throws Exception {
        WeCallServer.Account account = Backend.signIn("13800138102");
        openMine();
        ImageView header = home.findViewById(R.id.ci_user_header);
        File photo = photo();
        choosePicture(photo);
        // Waits until the server has stored a header URL and the view no longer shows the default
        // picture.
        settle(() -> !account.headImage.isEmpty() && !picture(header).contains("icon54_mrtx"));
        assertEquals(home.getString(R.string.modify_success), statusText());
        // The part of the header URL after "/oss/" (the +5 skips that marker) is the key under
        // which the server keeps the uploaded bytes.
        String stored = account.headImage.substring(account.headImage.indexOf("/oss/") + 5);
        // The uploaded bytes must equal the file on disk.
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), Backend.server().files.get(stored)));
        assertFalse(picture(header).contains("icon54_mrtx"));

        tap(header);
        row(ShadowDialog.getLatestDialog(), home.getString(R.string.view_larger_img)).performClick();
        Dialog large = ShadowDialog.getLatestDialog();
        ImageView image = large.findViewById(R.id.iv_big_image);
        // The large image loads asynchronously, so the test waits for it to replace the default.
        Backend.await(() -> !picture(image).contains("icon54_mrtx"));
        assertTrue(large.isShowing());
        assertFalse(picture(image).contains("icon54_mrtx"));
    }

    @Test
    public void aFileIsCompressedToBase64AndAMissingOneGivesNull() throws Exception {
        // The folder FileUtils picks when it loads, for this test's storage.
        FileUtils.sdcaPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        new File(FileUtils.sdcaPath).mkdirs();
        Files.write(new File(FileUtils.sdcaPath, "note.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        // doCompressFileToB64 gzips the file named relative to sdcaPath and returns it as Base64.
        // Decoding and unzipping that here must give back "hello".
        byte[] gzip = Base64.getDecoder().decode(FileUtils.doCompressFileToB64("note.txt"));
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // A file that does not exist gives null.
        assertNull(FileUtils.doCompressFileToB64("missing.txt"));
    }

    @Test
    public void anArchiveWithoutFolderEntriesUnpacksIntoItsFolders() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The archive holds only a file entry, with no "lyrics/" folder entry, so unzip must
            // create the parent folder itself.
            out.putNextEntry(new ZipEntry("lyrics/a.txt"));
            out.write("la".getBytes(StandardCharsets.UTF_8));
        }
        File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "unzipped");
        FileUtils.unzip(new ByteArrayInputStream(zip.toByteArray()), dest.getPath());
        assertEquals("la", new String(Files.readAllBytes(new File(dest, "lyrics/a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFailedUploadShowsItsDialog() throws Exception {
        WeCallServer.Account account = Backend.signIn("13800138103");
        openMine();
        File photo = photo();
        Backend.server().stop(); // the next test starts it again
        choosePicture(photo);
        settle(() -> home.getString(R.string.modify_abnormal).equals(statusText()));
        // With the server stopped, the upload reports modify_abnormal.
        assertEquals(home.getString(R.string.modify_abnormal), statusText());
        // The server record keeps its empty header.
        assertEquals("", account.headImage);
    }

    @Test
    public void balanceAndPlansShowAndRefresh() {
        WeCallServer.Account account = Backend.signIn("13800138104");
        // Truncated to minutes because the screen shows times only down to the minute.
        LocalDateTime end = LocalDateTime.now().plusDays(30).truncatedTo(ChronoUnit.MINUTES);
        account.coins = new BigDecimal("12345.67");
        account.minutes = 30;
        account.callPlanEnd = end;
        account.smsPlanEnd = end;
        account.smsUsable = 30;
        account.smsTotal = 100;
        account.signDays.add(LocalDate.now());
        openMine();
        settle(() -> shown(R.id.ll_mine_sms_plan));
        // A balance of 12345.67 is displayed as "9999".
        assertEquals("9999", text(R.id.tv_coin_number));
        assertEquals(home.getString(R.string.mine_coins_plan_min, "30"), text(R.id.tv_minutes_number));
        assertEquals(home.getString(R.string.text_mine_plan_valid), text(R.id.tv_mine_call_plan));
        // The call plan's end is shown as month-day time, while the SMS plan's end (below)
        // includes the year.
        assertEquals(end.format(DateTimeFormatter.ofPattern("MM-dd HH:mm")), text(R.id.tv_mine_call_endTime));
        assertFalse(shown(R.id.iv_mine_call_subscribe));
        assertEquals("30", text(R.id.tv_mine_sms_plan_use));
        assertEquals("/100", text(R.id.tv_mine_sms_plan_total));
        assertEquals(end.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), text(R.id.tv_mine_sms_endTime));
        assertFalse(shown(R.id.iv_mine_sms_subscribe));
        // WeweApplication.smsUser takes the usable SMS count from the same reply.
        assertEquals(30, WeweApplication.smsUser);
        // A sign day of today shows the today_signed text.
        assertEquals(home.getString(R.string.today_signed), text(R.id.tv_item3_text2));
        // with a plan the purchase link opens the purchase records
        assertPage(opened(R.id.rl_to_buy), " ", ApiConstant.czRecord + GlobalConstant.H5_params());

        // Each of the three events makes the tab fetch the account again. The coins are set to
        // 0.50, 1.50 and 2.50 before each post, so every refresh can be told apart.
        String[] events = {"updateAccount", "updateAccountAfterCharge", "updateAccountAfterCall"};
        for (int i = 0; i < events.length; i++) {
            account.coins = new BigDecimal(i + ".50");
            EventBus.getDefault().post(new MessageEvent(events[i]));
            // Copied into a new local on each pass because the lambda below needs an effectively
            // final value.
            String coins = i + ".50";
            settle(() -> text(R.id.tv_coin_number).equals(coins));
            assertEquals(coins, text(R.id.tv_coin_number));
        }
        account.smsUsable = 29;
        account.signDays.clear();
        // Pausing and resuming home triggers another fetch, which picks up 29 usable SMS and the
        // cleared sign days.
        controller.pause().resume();
        settle(() -> text(R.id.tv_mine_sms_plan_use).equals("29"));
        assertEquals("29", text(R.id.tv_mine_sms_plan_use));
        assertEquals(home.getString(R.string.today_not_sign), text(R.id.tv_item3_text2));
    }

    @Test
    public void withoutPlansTheyAreOfferedAndTheBuyLinkCharges() {
        Backend.signIn("13800138105");
        openMine();
        // A fresh account shows a balance of 0.00, offers both subscriptions and hides both plan
        // details.
        assertEquals("0.00", text(R.id.tv_coin_number));
        assertEquals(home.getString(R.string.text_mine_plan_not_valid), text(R.id.tv_mine_call_plan));
        assertTrue(shown(R.id.iv_mine_call_subscribe));
        assertFalse(shown(R.id.ll_mine_call_endTime));
        assertFalse(shown(R.id.ll_mine_sms_plan));
        assertTrue(shown(R.id.iv_mine_sms_subscribe));
        // With no SMS plan, WeweApplication.smsTotal stays 0.
        assertEquals(0, WeweApplication.smsTotal);
        assertEquals(home.getString(R.string.today_not_sign), text(R.id.tv_item3_text2));
        // Without a plan, the buy link opens the charge page titled "Coins".
        assertPage(opened(R.id.rl_to_buy), "Coins", page("charge") + GlobalConstant.H5_params());
    }

    @Test
    public void theEntriesOpenTheirPagesAndScreens() {
        Backend.signIn("13800138106");
        openMine();
        String params = GlobalConstant.H5_params();
        assertEquals("Coins", text(R.id.tv_item1_text));
        assertPage(opened(R.id.ll_item1), "Coins", page("charge") + params);
        // The charge entry stores its full URL, with parameters, under "chargeUrl", while
        // WeweApplication.chargeUrl keeps the bare page URL.
        assertEquals(page("charge") + params, WeweApplication.getSpfModePrivate().getString("chargeUrl", ""));
        assertEquals(page("charge"), WeweApplication.chargeUrl);
        assertPage(opened(R.id.iv_mine_call_subscribe), "Coins", page("charge") + params);
        assertPage(opened(R.id.iv_mine_sms_subscribe), "Coins", page("charge") + params);
        assertEquals("Earn minutes", text(R.id.tv_item3_text1));
        assertPage(opened(R.id.ll_item3), "Earn minutes", page("earn") + params);
        // The coins plan row opens urlRecord with "&type=1" added and a Chinese title, even in
        // English.
        assertPage(opened(R.id.ll_mine_coins_plan), "微币", ApiConstant.urlRecord + params + "&type=1");
        assertEquals(CallRecordsActivity.class.getName(), opened(R.id.ll_item2).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), opened(R.id.ll_item5).getComponent().getClassName());
    }

    @Test
    public void inChineseTheEntriesComeFromTheChineseAdTypes() {
        // Set before signing in, so the H5 parameters carry "&lau=ZH" and the entries take their
        // Chinese names.
        WeweApplication.getSpfDafault().edit().putInt("languageid", 0).apply();
        Backend.signIn("13800138107");
        openMine();
        String params = GlobalConstant.H5_params();
        assertTrue(params.contains("&lau=ZH"));
        assertEquals("微币", text(R.id.tv_item1_text));
        // the charge page's ad is named like the coin records, so it gets their "&type=1" too
        assertPage(opened(R.id.ll_item1), "微币", page("charge") + params + "&type=1");
        assertEquals("赚分钟", text(R.id.tv_item3_text1));
        assertPage(opened(R.id.ll_item3), "赚分钟", page("earn") + params);
    }

    @Test
    public void customerServiceSaysWhenWeChatIsMissing() {
        Backend.signIn("13800138108");
        openMine();
        // When the target app cannot be opened, the tap starts no activity and shows a failure
        // toast instead.
        assertNull(opened(R.id.tv_kf_btn));
        assertEquals("跳转微信失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpOpensTheHelpPage() {
        Backend.signIn("13800138109");
        openMine();
        // The help entry opens urlHelp with the H5 parameters, titled with help_advice.
        assertPage(opened(R.id.ll_item4), home.getString(R.string.help_advice), ApiConstant.urlHelp + GlobalConstant.H5_params());
    }
}
