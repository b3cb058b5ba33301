/*
 * Signs an account in through Backend, opens the home activity and taps the four bottom tabs,
 * checking after each tap which fragment is visible and that its view is really on screen.
 * Backend.closeHomes runs after every test so a home opened here does not carry into the next one.
 */
package com.alsavo.wecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.alsavo.wecall.ui.activities.Home_Activity;
import com.alsavo.wecall.ui.fragments.Contacts_Fragment;
import com.alsavo.wecall.ui.fragments.Dial_Fragment;
import com.alsavo.wecall.ui.fragments.Mine_Fragment_New;
import com.alsavo.wecall.ui.fragments.Sms_Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Signed in, the app opens on the dial tab, and each tab shows its fragment's screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void closeHomes() {
        Backend.closeHomes();
    }

    /**
     * The order matches the screens array in the test below. LanguageTest reuses this array to
     * visit every tab.
     */
    static final int[] TABS = {R.id.home_tab_dial, R.id.home_tab_contacts, R.id.home_tab_sms, R.id.home_tab_mine};

    /**
     * Returns the first fragment the support fragment manager reports as visible, or null when
     * none is.
     */
    static Fragment shown(Home_Activity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void eachTabShowsItsScreen() {
        Backend.signIn("13800138000");
        Home_Activity home = Backend.home().get();
        assertTrue(shown(home) instanceof Dial_Fragment);
        Class<?>[] screens = {Dial_Fragment.class, Contacts_Fragment.class, Sms_Fragment.class, Mine_Fragment_New.class};
        // Dial is shown at start, so walking from mine back to dial makes every tap switch away
        // from the tab currently on screen.
        for (int i = 3; i >= 0; i--) {
            home.findViewById(TABS[i]).performClick();
            // The click only posts the fragment transaction. Idling the main looper commits it
            // before the visible fragment is checked.
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], shown(home).getClass());
            assertTrue(shown(home).getView().isShown());
        }
    }
}
