/*
 * Butter Knife binder for PersonalSettingActivity. The constructor finds the five text views and
 * five row layouts by id in the source view and stores them in the activity's fields. It also
 * gives each row a debouncing click listener that forwards to onViewClicked. unbind clears those
 * fields, detaches the listeners and can run only once.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
    /**
     * This is set to null by unbind, and that null is the guard against a second unbind.
     */
    private PersonalSettingActivity target;

    /**
     * These keep the clickable row views so that unbind can still detach their listeners after the
     * activity's own fields are nulled.
     */
    private View llItem1ClickView;
    private View llItem2ClickView;
    private View llItem3ClickView;
    private View llItem4ClickView;
    private View llItem5ClickView;

    public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
        // This uses the window's decor view, so the layout must already be set on the activity
        // when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvItem1Text2 = Utils.findRequiredViewAsType(source, R.id.tv_item1_text2, "field 'tvItem1Text2'", TextView.class);
        // The description string is used in the error raised when the id is absent, and it names
        // both the field and the click method.
        view = Utils.findRequiredView(source, R.id.ll_item1, "field 'llItem1' and method 'onViewClicked'");
        // castView checks that the view found for ll_item1 really is a LinearLayout before it is
        // assigned.
        target.llItem1 = Utils.castView(view, R.id.ll_item1, "field 'llItem1'", LinearLayout.class);
        llItem1ClickView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvItem2Text2 = Utils.findRequiredViewAsType(source, R.id.tv_item2_text2, "field 'tvItem2Text2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_item2, "field 'llItem2' and method 'onViewClicked'");
        target.llItem2 = Utils.castView(view, R.id.ll_item2, "field 'llItem2'", LinearLayout.class);
        llItem2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvItem3Text2 = Utils.findRequiredViewAsType(source, R.id.tv_item3_text2, "field 'tvItem3Text2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_item3, "field 'llItem3' and method 'onViewClicked'");
        target.llItem3 = Utils.castView(view, R.id.ll_item3, "field 'llItem3'", LinearLayout.class);
        llItem3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvItem4Text2 = Utils.findRequiredViewAsType(source, R.id.tv_item4_text2, "field 'tvItem4Text2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_item4, "field 'llItem4' and method 'onViewClicked'");
        target.llItem4 = Utils.castView(view, R.id.ll_item4, "field 'llItem4'", LinearLayout.class);
        llItem4ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvItem5Text2 = Utils.findRequiredViewAsType(source, R.id.tv_item5_text2, "field 'tvItem5Text2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_item5, "field 'llItem5' and method 'onViewClicked'");
        target.llItem5 = Utils.castView(view, R.id.ll_item5, "field 'llItem5'", LinearLayout.class);
        llItem5ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonalSettingActivity target = this.target;
        // A second unbind call fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItem1Text2 = null;
        target.llItem1 = null;
        target.tvItem2Text2 = null;
        target.llItem2 = null;
        target.tvItem3Text2 = null;
        target.llItem3 = null;
        target.tvItem4Text2 = null;
        target.llItem4 = null;
        target.tvItem5Text2 = null;
        target.llItem5 = null;

        // The listeners capture target, so detaching them stops the row views from keeping the
        // activity reachable after unbind.
        llItem1ClickView.setOnClickListener(null);
        llItem1ClickView = null;
        llItem2ClickView.setOnClickListener(null);
        llItem2ClickView = null;
        llItem3ClickView.setOnClickListener(null);
        llItem3ClickView = null;
        llItem4ClickView.setOnClickListener(null);
        llItem4ClickView = null;
        llItem5ClickView.setOnClickListener(null);
        llItem5ClickView = null;
    }
}
