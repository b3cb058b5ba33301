/*
 * Hosts the four tabs as fragments in one container. Each fragment is created on first selection
 * and afterwards only hidden or shown, so a tab keeps its state while another is open. updateBar
 * uses current, keyboardShown and callBtnShown to decide whether the tab row or the keypad bar is
 * visible. The tab clicks and the keyboard_hide event change current and keyboardShown, and the
 * public show and hide methods set the two flags. On resume the screen checks the call-log
 * permission and asks for a history load once that permission becomes granted.
 */
package com.alsavo.wecall.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsavo.wecall.R;
import com.alsavo.wecall.base.BaseActivity;
import com.alsavo.wecall.base.BasePresenter;
import com.alsavo.wecall.common.GlobalConstant;
import com.alsavo.wecall.model.BusEvent;
import com.alsavo.wecall.model.MessageEvent;
import com.alsavo.wecall.ui.fragments.Contacts_Fragment;
import com.alsavo.wecall.ui.fragments.Dial_Fragment;
import com.alsavo.wecall.ui.fragments.Mine_Fragment_New;
import com.alsavo.wecall.ui.fragments.Sms_Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen after sign-in: the dial, contacts, messages and mine tabs over a bottom bar. While
 * the dial tab's keypad is open and a number is typed, the bar holds the keypad's hide, call and
 * backspace keys instead of the tabs (a long press on backspace clears); those keys reach
 * Dial_Fragment through its handler.
 */
public class Home_Activity extends BaseActivity {

    /**
     * Indexed the same way as fragments and tabs: 0 dial, 1 contacts, 2 sms, 3 mine. The tags let
     * the fragments be found again after a recreate.
     */
    private static final String[] TAGS = {"dial", "contacts", "sms", "mine"};
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private LinearLayout tabBar;
    private LinearLayout callBar;
    /**
     * Stays -1 until the first select, so at start no tab counts as open.
     */
    private int current = -1;
    private boolean keyboardShown;
    private boolean callBtnShown;
    /**
     * The last seen state of READ_CALL_LOG, which onResume compares against.
     */
    private boolean callLogGranted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        tabBar = findViewById(R.id.home_tabs);
        callBar = findViewById(R.id.home_call_bar);
        tabs = new TextView[]{findViewById(R.id.home_tab_dial), findViewById(R.id.home_tab_contacts),
                findViewById(R.id.home_tab_sms), findViewById(R.id.home_tab_mine)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> onTabClicked(index));
        }
        // After a recreate (theme change) the fragment manager has brought the tabs back.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            // Null for any tab that was never opened before the recreate; select creates it later.
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        findViewById(R.id.home_keyboard_hide).setOnClickListener(v -> {
            dialFragment().showHideKeyboard(false);
            hideKeyboardView();
        });
        findViewById(R.id.home_call).setOnClickListener(v -> sendKey(276));
        View delete = findViewById(R.id.home_delete);
        delete.setOnClickListener(v -> sendKey(273));
        delete.setOnLongClickListener(v -> {
            sendKey(274);
            return true;
        });
        // Opens the dial tab. After a recreate this shows the restored dial fragment instead of
        // adding a second one.
        select(0);
    }

    @Override
    protected void initData() {
        // The baseline for onResume, so load_call_log is posted only on a change from denied to
        // granted.
        callLogGranted = hasCallLogPermission();
    }

    private Dial_Fragment dialFragment() {
        // The cast holds because index 0 only ever gets a Dial_Fragment, either from select or
        // from the "dial" tag. The result is null until the dial tab exists.
        return (Dial_Fragment) fragments[0];
    }

    private void onTabClicked(int index) {
        // Reselecting any other open tab does nothing.
        if (index == 0 && current == 0) {
            // Tapping the open dial tab opens or closes its keypad.
            boolean show = !keyboardShown;
            dialFragment().showHideKeyboard(show);
            if (show) {
                showKeyboardView();
            } else {
                hideKeyboardView();
            }
        } else if (index != current) {
            select(index);
        }
    }

    private void select(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Every other existing fragment is hidden in the same transaction that shows or adds
            // the chosen one, so one tab is visible after the commit.
            if (i != index && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new Dial_Fragment() : index == 1 ? new Contacts_Fragment()
                    : index == 2 ? new Sms_Fragment() : new Mine_Fragment_New();
            ft.add(R.id.home_container, fragments[index], TAGS[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        current = index;
        int unselected = ContextCompat.getColor(this, R.color.text_99);
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab takes the colour from getColorBackground, and the others use
            // text_99.
            tabs[i].setTextColor(i == index ? getColorBackground() : unselected);
        }
        // Leaving the dial tab brings the tab row back even when the keypad flags are still set.
        // For example, with the keypad open and a number typed, switching to contacts sets current
        // to 1, so keys is false and the tabs show. Returning to dial with both flags still true
        // brings the keypad bar back.
        updateBar();
    }

    /** Sends a keypad key (273 backspace, 274 clear, 276 dial) to the dial tab. */
    private void sendKey(int what) {
        // Does nothing until the dial tab has been created.
        if (fragments[0] != null) {
            dialFragment().handler.sendEmptyMessage(what);
        }
    }

    private void updateBar() {
        // The keypad bar needs all three conditions: the dial tab open, the keypad open, and the
        // call button shown.
        boolean keys = current == 0 && keyboardShown && callBtnShown;
        callBar.setVisibility(keys ? View.VISIBLE : View.GONE);
        tabBar.setVisibility(keys ? View.GONE : View.VISIBLE);
    }

    public void showKeyboardView() {
        keyboardShown = true;
        updateBar();
    }

    public void hideKeyboardView() {
        keyboardShown = false;
        updateBar();
    }

    public void showCallBtn() {
        callBtnShown = true;
        updateBar();
    }

    public void hideCallBtn() {
        callBtnShown = false;
        updateBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusEvent(BusEvent event) {
        // Other event codes are ignored, and this one is acted on only once the dial fragment
        // exists.
        if (event.getCode() == GlobalConstant.eventCode.keyboard_hide && fragments[0] != null) {
            dialFragment().showHideKeyboard(false);
            hideKeyboardView();
        }
    }

    private boolean hasCallLogPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A call-log permission granted since the last look (in the system settings or on another
        // screen) makes the dial tab load the history.
        boolean granted = hasCallLogPermission();
        // Only a change from denied to granted posts. A revoke just updates the flag, so a later
        // re-grant posts again.
        if (granted && !callLogGranted) {
            EventBus.getDefault().post(new MessageEvent("load_call_log"));
        }
        callLogGranted = granted;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
