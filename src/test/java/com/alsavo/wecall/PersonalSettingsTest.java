/*
 * Drives the personalization screens under Robolectric. Each test builds activities, taps rows or
 * sends touches, and idles the main looper so posted work runs. It then checks the values saved in
 * the app's preferences and the texts the screens show. Preferences, the static ActivityManager
 * and the default EventBus outlive a test, so a setup step empties the manager first. Where a
 * change should restart a screen, the test compares the controller's activity with the one
 * captured before the change.
 */
package com.alsavo.wecall;

import static com.alsavo.wecall.SettingsTest.click;
import static com.alsavo.wecall.SettingsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.PictureModel;
import com.alsavo.wecall.ui.activities.CallBgActivity;
import com.alsavo.wecall.ui.activities.LanguageActivity;
import com.alsavo.wecall.ui.activities.PersonalSettingActivity;
import com.alsavo.wecall.ui.activities.RingSettingActivity;
import com.alsavo.wecall.ui.activities.TextSizeActivity;
import com.alsavo.wecall.ui.activities.ThemeColorActivity;
import com.alsavo.wecall.uitls.ActivityManager;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** J30 personal settings: language, key tone, theme colour, call background, text size. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsTest {

    /**
     * Language, theme and text size reach every open screen through the app's static ActivityManager and
     * EventBus. Screens of earlier tests in this JVM are never destroyed, so they are forgotten first.
     */
    @Before
    public void forgetScreensOfEarlierTests() {
        // The loop stops only when getCurrentActivity gives null, so it relies on removeActivity
        // dropping each activity it returns. Unregistering the activity keeps later EventBus posts
        // from reaching it.
        for (Activity a; (a = ActivityManager.getInstance().getCurrentActivity()) != null; ) {
            ActivityManager.getInstance().removeActivity(a);
            EventBus.getDefault().unregister(a);
        }
    }

    /**
     * Idling first lets the RecyclerView lay out and bind the row.
     * findViewHolderForAdapterPosition gives null for an unbound row, and the itemView access
     * would then throw. The second idle runs work posted by the click before the caller asserts.
     */
    private static void tapRow(Activity activity, int recycler, int position) {
        ShadowLooper.idleMainLooper();
        click(((RecyclerView) activity.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView);
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachLanguageIsStoredAndTheOpenScreensRestartInIt() {
        // Rows: "System" (id -1) first, then languages.txt: 0 Chinese, 1 English. The test JVM's locale is English.
        String[] codes = {"SL", "ZH", "EN"};
        String[] titles = {"Personalization", "个性设置", "Personalization"};
        String[] shown = {"Follow system", "简体中文", "English"};
        // Row r stores languageid r - 1, so row 0 stores -1. The default of -2 in the read tells
        // an unwritten key apart from "System". For example, row 1 stores 0 and "ZH", and the
        // restarted screen's title becomes 个性设置.
        for (int row = 0; row < 3; row++) {
            ActivityController<PersonalSettingActivity> personal = Robolectric.buildActivity(PersonalSettingActivity.class).setup();
            PersonalSettingActivity before = personal.get();
            click(personal.get().findViewById(R.id.ll_item1));
            ShadowLooper.idleMainLooper();
            ActivityController<LanguageActivity> languages = open(before, LanguageActivity.class);
            tapRow(languages.get(), R.id.recyclerView, row);
            assertEquals(row - 1, WeweApplication.getSpfDafault().getInt("languageid", -2));
            assertEquals(codes[row], WeweApplication.getSpfDafault().getString("language", ""));
            assertTrue(languages.get().isFinishing());
            // The language screen is torn down and the looper idled before the personal screen is
            // inspected, so work queued by the change has run.
            languages.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            // A different object from the controller shows the personal screen was restarted
            // rather than updated in place.
            assertNotSame(before, personal.get());
            assertEquals(titles[row], text(personal.get(), R.id.titlebar_tv));
            assertEquals(shown[row], text(personal.get(), R.id.tv_item1_text2));
            personal.pause().stop().destroy();
        }
    }

    @Test
    public void everyKeyToneIsKeptIncludingNoneAndMetal() {
        // The personal screen is opened before the tone clicks so its label can be checked
        // afterwards. The last tone, metal, must show as 金属 there.
        ActivityController<PersonalSettingActivity> personal = Robolectric.buildActivity(PersonalSettingActivity.class).setup();
        RingSettingActivity ring = Robolectric.buildActivity(RingSettingActivity.class).setup().get();
        int[] rows = {R.id.ll_ring2, R.id.ll_ring, R.id.ll_ring10, R.id.ll_ring1};
        String[] tones = {"dingdong", "none", "shutter", "metal"};
        // Row i sets tones[i] both in GlobalConstant and in the private preferences. For example,
        // ll_ring10 gives "shutter".
        for (int i = 0; i < rows.length; i++) {
            click(ring.findViewById(rows[i]));
            assertEquals(tones[i], GlobalConstant.testMusic);
            assertEquals(tones[i], WeweApplication.getSpfModePrivate().getString("testMusic", ""));
        }
        assertEquals("金属", text(personal.get(), R.id.tv_item2_text2));
        // Only the latest pick is marked: the metal row's icon is shown and the shutter row's icon
        // is hidden.
        assertEquals(View.VISIBLE, ring.findViewById(R.id.iv_ring_icon1).getVisibility());
        assertEquals(View.GONE, ring.findViewById(R.id.iv_ring_icon10).getVisibility());
    }

    @Test
    public void aThemeColourRecreatesTheOpenScreensButNotAClosedOne() {
        // The screen is built and destroyed before any change. The EventBus check later shows the
        // colour change does not reach it.
        Activity closed = Robolectric.buildActivity(RingSettingActivity.class).setup().pause().stop().destroy().get();
        ActivityController<PersonalSettingActivity> personal = Robolectric.buildActivity(PersonalSettingActivity.class).setup();
        PersonalSettingActivity before = personal.get();
        click(before.findViewById(R.id.ll_item3));
        ShadowLooper.idleMainLooper();
        ThemeColorActivity colours = open(before, ThemeColorActivity.class).get();
        assertEquals(15, ((RecyclerView) colours.findViewById(R.id.rc_theme_color)).getAdapter().getItemCount());
        // Row 3 is stored as colorPrimary 3. The restarted screen then paints #F65555 and labels
        // the colour "Gorgeous".
        tapRow(colours, R.id.rc_theme_color, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, WeweApplication.getSpfDafault().getInt("colorPrimary", 0));
        assertFalse(EventBus.getDefault().isRegistered(closed));
        assertNotSame(before, personal.get());
        assertEquals(Color.parseColor("#F65555"), personal.get().getColorBackground());
        assertEquals("Gorgeous", text(personal.get(), R.id.tv_item3_text2));
    }

    @Test
    public void aPictureFromTheGalleryBecomesACallBackground() {
        CallBgActivity backgrounds = Robolectric.buildActivity(CallBgActivity.class).setup().get();
        RecyclerView grid = backgrounds.findViewById(R.id.recyclerView_bg);
        assertEquals(2, grid.getAdapter().getItemCount()); // the default and "add"
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES); // the picker ignores taps in the first 600 ms after boot
        // Row 1 is the "add" cell. Tapping it starts the gallery for a result with request code
        // 188.
        tapRow(backgrounds, R.id.recyclerView_bg, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(backgrounds).getNextStartedActivityForResult();
        assertEquals(188, gallery.requestCode);
        LocalMedia picked = LocalMedia.create();
        picked.setPath("content://media/external/images/media/7");
        picked.setRealPath("/storage/emulated/0/DCIM/beach.jpg");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // The result intent is built by PictureSelector itself, in the form the screen reads back.
        shadowOf(backgrounds).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        tapRow(backgrounds, R.id.recyclerView_bg, 1);
        List<PictureModel> saved = WeweApplication.dataSave.getDataList("callBgData", PictureModel.class);
        assertEquals(2, saved.size());
        assertEquals("file:///storage/emulated/0/DCIM/beach.jpg", saved.get(1).getPath());
        assertTrue(saved.get(1).isChecked() && !saved.get(0).isChecked());
        PersonalSettingActivity personal = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        // The personal screen's label is the zdy string formatted with 1.
        assertEquals(personal.getString(R.string.zdy, 1), text(personal, R.id.tv_item4_text2));
    }

    @Test
    public void theTextSizePreviewAndTheAppAgreeOnEachStep() {
        // The reference size comes from a screen built before fontscale is written, so it reflects
        // the unscaled preview.
        float standard = ((TextView) Robolectric.buildActivity(TextSizeActivity.class).setup().get().findViewById(R.id.name1)).getTextSize();
        WeweApplication.getSpfDafault().edit().putInt("fontscale", 0).apply(); // the smallest step, x0.9
        ActivityController<TextSizeActivity> small = Robolectric.buildActivity(TextSizeActivity.class).setup();
        TextView name = small.get().findViewById(R.id.name1);
        // Step 0 is expected to shrink the preview to 0.9 times the reference, within half a
        // pixel.
        assertEquals(standard * 0.9f, name.getTextSize(), 0.5f);
        // Sliding to the last step previews 1.4 times the standard size (the app rounds to whole pixels and sp).
        View slider = small.get().findViewById(R.id.fontSliderBar);
        long now = SystemClock.uptimeMillis();
        // A down and an up at x = width land on the slider's right end, its last step.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth(), 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.getWidth(), 1, 0));
        assertEquals(standard * 1.4f, name.getTextSize(), 1f);
        // The title-bar left button stores the choice and finishes the screen. Step 5 is saved,
        // and the app's font scale becomes 1.4.
        click(small.get().findViewById(R.id.titlebar_iv_left));
        assertEquals(5, WeweApplication.getSpfDafault().getInt("fontscale", -1));
        assertEquals(1.4f, WeweApplication.getInstance().getFontScale(), 0.001f);
        assertTrue(small.get().isFinishing());
    }
}
