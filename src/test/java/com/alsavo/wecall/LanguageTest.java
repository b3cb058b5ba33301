/*
 * Runs under a Chinese phone locale and picks the third row of the language list, which stores
 * languageid 1. It then walks every home tab, the settings, login and call screens, and collects
 * any TextView text or hint holding a Han character, expecting none. Last, it gives the server
 * account an SMS plan and checks that the send screen's counter reads in English.
 * Backend.closeHomes runs after every test.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavo.wecall.ui.activities.CallScreen;
import com.alsavo.wecall.ui.activities.LanguageActivity;
import com.alsavo.wecall.ui.activities.SMSLogin_Activity;
import com.alsavo.wecall.ui.activities.SendSmsActivity;
import com.alsavo.wecall.ui.activities.SettingActivity;
import com.alsavo.wecall.views.LooperTextView;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.WeCallServer;

/** J30 the language choice: a phone set to Chinese shows the app in English once English is chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LanguageTest {

    @After
    public void closeHomes() {
        Backend.closeHomes();
    }

    /** The text of every TextView under view that holds a Chinese character; the server's rolling messages aside. */
    static void chinese(View view, List<String> found) {
        if (view instanceof LooperTextView) return;
        if (view instanceof TextView) {
            // Text and hint are joined so an untranslated hint on an empty field is caught too. A
            // null hint is appended as "null", which holds no Han character.
            String text = ((TextView) view).getText() + " " + ((TextView) view).getHint();
            // Checks each code point's Unicode script, so Han characters outside the Basic
            // Multilingual Plane count as well.
            if (text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)) found.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) chinese(((ViewGroup) view).getChildAt(i), found);
        }
    }

    static List<String> chinese(Activity activity) {
        List<String> found = new ArrayList<>();
        // Starting from the decor view covers the whole window, including bars outside the content
        // view.
        chinese(activity.getWindow().getDecorView(), found);
        return found;
    }

    @Test
    public void englishReachesEveryScreenAndThePlanLineCountsWhatIsLeft() {
        WeCallServer.Account account = Backend.signIn("13800131001");
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Lets the recycler view lay out and bind its rows. findViewHolderForAdapterPosition
        // returns null for a row that is not bound yet.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) languages.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The choice must already be stored when each screen below is built, since those screens
        // read their language from it.
        assertEquals(1, WeweApplication.getSpfDafault().getInt("languageid", -1));

        Activity home = Backend.home().get();
        for (int tab : HomeTest.TABS) {
            home.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(new ArrayList<>(), chinese(home));
        }
        // The call screen needs a number and a balance in its intent to build its views.
        Intent call = new Intent(home, CallScreen.class).putExtra("number", "13912345678").putExtra("balance", 30);
        for (Activity screen : new Activity[] {Robolectric.buildActivity(SettingActivity.class).setup().get(),
                Robolectric.buildActivity(SMSLogin_Activity.class).setup().get(),
                Robolectric.buildActivity(CallScreen.class, call).setup().get()}) {
            assertEquals(new ArrayList<>(), chinese(screen));
        }

        // The plan is set on the server's account record only after sign-in. SendSmsActivity
        // fetches it when created, and the wait on WeweApplication.smsTotal makes sure that reply
        // has been applied before the counter is read. With 5 usable out of 5 in total, the label
        // reads "5 of 5 left".
        account.smsPlanEnd = LocalDateTime.now().plusDays(30);
        account.smsUsable = account.smsTotal = 5;
        SendSmsActivity send = Robolectric.buildActivity(SendSmsActivity.class).setup().get();
        Backend.await(() -> WeweApplication.smsTotal == 5);
        assertEquals("5 of 5 left", ((TextView) send.findViewById(R.id.tv_sms_send_num)).getText().toString());
        assertEquals(new ArrayList<>(), chinese(send));
    }
}
