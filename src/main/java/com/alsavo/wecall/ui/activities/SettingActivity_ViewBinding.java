/*
 * Connects SettingActivity's layout to the activity. It looks up the title bar, the settings rows
 * and the logout text by ID, stores them in the activity's fields, and sends every row's clicks to
 * the single onViewClicked method. Each clickable view is also kept in a field of this class so
 * that unbind can detach its listener later. The constructor must run once the activity's content
 * view exists, and unbind may be called only once; after it, the activity's bound fields are null.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets this to null, and that is how a second unbind call is
     * detected.
     */
    private SettingActivity target;

    /**
     * Each of these fields holds one clicked view so unbind can clear its listener. Three of them,
     * for ll_item8_logout, ll_item_person and ll_item_share, have no matching field on the
     * activity and are held only here.
     */
    private View view7f080246;
    private View view7f080248;
    private View view7f08024a;
    private View view7f08024c;
    private View view7f08024e;
    private View view7f08024f;
    private View view7f080250;
    private View view7f080279;
    private View view7f080251;
    private View view7f080252;
    private View view7f080253;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required lookups throw.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: a missing ID or a view of the wrong class throws an
     * IllegalStateException whose message includes the quoted description string.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.titlebarTv = Utils.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'titlebarTv'", TextView.class);
        target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        // The row is fetched as a plain View first because the same object is both cast into the
        // activity's field and kept for the click listener.
        view = Utils.findRequiredView(source, R.id.ll_item1_my_info, "field 'llItem1MyInfo' and method 'onViewClicked'");
        target.llItem1MyInfo = Utils.castView(view, R.id.ll_item1_my_info, "field 'llItem1MyInfo'", LinearLayout.class);
        view7f080246 = view;
        // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
        // handled, then calls doClick. All listeners share onViewClicked, so that method must tell
        // the rows apart by the clicked view's ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item2_personal_setting, "field 'llItem2PersonalSetting' and method 'onViewClicked'");
        target.llItem2PersonalSetting = Utils.castView(view, R.id.ll_item2_personal_setting, "field 'llItem2PersonalSetting'", LinearLayout.class);
        view7f080248 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item3_call_setting, "field 'llItem3CallSetting' and method 'onViewClicked'");
        target.llItem3CallSetting = Utils.castView(view, R.id.ll_item3_call_setting, "field 'llItem3CallSetting'", LinearLayout.class);
        view7f08024a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item4_clear_data, "field 'llItem4ClearData' and method 'onViewClicked'");
        target.llItem4ClearData = Utils.castView(view, R.id.ll_item4_clear_data, "field 'llItem4ClearData'", LinearLayout.class);
        view7f08024c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item5_fellow, "field 'llItem5Fellow' and method 'onViewClicked'");
        target.llItem5Fellow = Utils.castView(view, R.id.ll_item5_fellow, "field 'llItem5Fellow'", LinearLayout.class);
        view7f08024e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item6_help, "field 'llItem6Help' and method 'onViewClicked'");
        target.llItem6Help = Utils.castView(view, R.id.ll_item6_help, "field 'llItem6Help'", LinearLayout.class);
        view7f08024f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item7_about, "field 'llItem7About' and method 'onViewClicked'");
        target.llItem7About = Utils.castView(view, R.id.ll_item7_about, "field 'llItem7About'", LinearLayout.class);
        view7f080250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Unlike the LinearLayout rows above, logoutAccount is cast to TextView, so the layout
        // must declare this ID as a TextView or a subclass of it.
        view = Utils.findRequiredView(source, R.id.logout_account, "field 'logoutAccount' and method 'onViewClicked'");
        target.logoutAccount = Utils.castView(view, R.id.logout_account, "field 'logoutAccount'", TextView.class);
        view7f080279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on the views are only click targets. No activity field receives them, so they
        // are reachable only through the fields of this class.
        view = Utils.findRequiredView(source, R.id.ll_item8_logout, "method 'onViewClicked'");
        view7f080251 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_person, "method 'onViewClicked'");
        view7f080252 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_share, "method 'onViewClicked'");
        view7f080253 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A null target means unbind already ran. Clearing this.target before anything else makes
        // a repeated call fail here instead of dereferencing fields that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to the views. Any activity code that
        // uses them after unbinding will see null.
        target.titlebarTv = null;
        target.titlebarIvLeft = null;
        target.llItem1MyInfo = null;
        target.llItem2PersonalSetting = null;
        target.llItem3CallSetting = null;
        target.llItem4ClearData = null;
        target.llItem5Fellow = null;
        target.llItem6Help = null;
        target.llItem7About = null;
        target.logoutAccount = null;

        // Each anonymous listener holds the activity as its target, so the listeners are removed
        // here. All eleven view fields, including the three click-only rows, are cleared.
        view7f080246.setOnClickListener(null);
        view7f080246 = null;
        view7f080248.setOnClickListener(null);
        view7f080248 = null;
        view7f08024a.setOnClickListener(null);
        view7f08024a = null;
        view7f08024c.setOnClickListener(null);
        view7f08024c = null;
        view7f08024e.setOnClickListener(null);
        view7f08024e = null;
        view7f08024f.setOnClickListener(null);
        view7f08024f = null;
        view7f080250.setOnClickListener(null);
        view7f080250 = null;
        view7f080279.setOnClickListener(null);
        view7f080279 = null;
        view7f080251.setOnClickListener(null);
        view7f080251 = null;
        view7f080252.setOnClickListener(null);
        view7f080252 = null;
        view7f080253.setOnClickListener(null);
        view7f080253 = null;
    }
}
