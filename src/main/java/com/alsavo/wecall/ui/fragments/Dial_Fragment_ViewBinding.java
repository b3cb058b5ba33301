/*
 * Wires the dial screen's views to a Dial_Fragment. The constructor looks up each view by resource
 * id under a given root view, stores most of them in the fragment's fields and attaches click
 * listeners that all forward to one handler on the fragment. unbind reverses this: it nulls the
 * fragment fields and detaches every listener, and it may run only once per binding. The root
 * passed in must hold every listed id, because a missing or wrongly typed view aborts binding with
 * an exception.
 */
package com.alsavo.wecall.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.AddressText;
import com.alsavo.wecall.views.LooperTextView;
import com.zhouwei.mzbanner.MZBannerView;

/**
 * Implements butterknife's Unbinder, so the fragment can keep this object and release all bound
 * views through a single unbind call.
 */
public class Dial_Fragment_ViewBinding implements Unbinder {

    /**
     * Fragment being bound. It is non-null from construction until the first unbind, and unbind
     * uses its null state to detect a repeated call.
     */
    private Dial_Fragment target;
    /**
     * Each of the eighteen View fields holds a view that received a click listener, kept so unbind
     * can detach it. Six of them (SMS, new and add contact, character function, paste, clear) are
     * stored only here and not on the fragment.
     */
    private View titlebarIvRightView;
    private View looperLayoutView;
    private View keyboardNumber1View;
    private View keyboardNumber2View;
    private View keyboardNumber3View;
    private View keyboardNumber4View;
    private View keyboardNumber5View;
    private View keyboardNumber6View;
    private View keyboardNumber7View;
    private View keyboardNumber8View;
    private View keyboardNumber9View;
    private View keyboardNumber0View;
    private View sendSmsView;
    private View newContactView;
    private View addContactView;
    private View keybordCharacterFuncView;
    private View keybordPasteBtnView;
    private View clearTextView;

    /**
     * Lookups run in the written order. If one fails partway, the fragment is left with only the
     * earlier fields set and no binding object is returned to the caller.
     */
    public Dial_Fragment_ViewBinding(final Dial_Fragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is
        // not of the requested class. The quoted string names the field in that message.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'titleTv'", TextView.class);
        target.titlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
        target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        // Reused for every view that also gets a listener, so the same reference can be cast into
        // the fragment field and kept here for unbind.
        View view;
        // Fetched untyped first because the view is needed both as the fragment's typed field and
        // as a plain View for listener removal. castView then performs the type check, failing
        // with the same style of message.
        view = Utils.findRequiredView(source, R.id.titlebar_iv_right, "field 'titlebarIvRight' and method 'onViewClicked'");
        target.titlebarIvRight = Utils.castView(view, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        titlebarIvRightView = view;
        // DebouncingOnClickListener holds a flag shared by all its instances. After one click it
        // ignores further clicks until a reset posted to the main thread runs, so two quick taps
        // on any of these bound views yield a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this class forwards to the same onViewClicked, so the fragment
                // must tell views apart by v's id. The anonymous class captures target, which is
                // why unbind removes each listener.
                target.onViewClicked(v);
            }
        });
        // Plain lookups with no listener. These fields are set once here and are cleared only in
        // unbind.
        target.listView = Utils.findRequiredViewAsType(source, R.id.callList, "field 'listView'", ListView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
        target.permissionTips = Utils.findRequiredViewAsType(source, R.id.rl_permission_tips, "field 'permissionTips'", RelativeLayout.class);
        target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tv_permission_tips, "field 'tvPermissionTips'", TextView.class);
        target.closePermissionTips = Utils.findRequiredViewAsType(source, R.id.tv_close_tips, "field 'closePermissionTips'", TextView.class);
        target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
        target.optionLayout = Utils.findRequiredViewAsType(source, R.id.optionLayout, "field 'optionLayout'", LinearLayout.class);
        target.looperTextView = Utils.findRequiredViewAsType(source, R.id.looperTextView, "field 'looperTextView'", LooperTextView.class);
        // looperLayout is both a stored field on the fragment and a click source, so it follows
        // the fetch, cast, keep and listen sequence.
        view = Utils.findRequiredView(source, R.id.looperLayout, "field 'looperLayout' and method 'onViewClicked'");
        target.looperLayout = Utils.castView(view, R.id.looperLayout, "field 'looperLayout'", ConstraintLayout.class);
        looperLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // inputPhone must be the app's own AddressText type. A layout declaring any other class at
        // this id fails the cast check here.
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", AddressText.class);
        target.phoneArea = Utils.findRequiredViewAsType(source, R.id.phoneArea, "field 'phoneArea'", TextView.class);
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.inputLayout, "field 'inputLayout'", LinearLayout.class);
        // The ten digit keys all follow one pattern: stored as RelativeLayout on the fragment,
        // kept locally and routed to onViewClicked. For example, a tap on keyboard_number_5
        // arrives with v.getId() equal to R.id.keyboard_number_5.
        view = Utils.findRequiredView(source, R.id.keyboard_number_1, "field 'keyboardNumber1' and method 'onViewClicked'");
        target.keyboardNumber1 = Utils.castView(view, R.id.keyboard_number_1, "field 'keyboardNumber1'", RelativeLayout.class);
        keyboardNumber1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_number_2, "field 'keyboardNumber2' and method 'onViewClicked'");
        target.keyboardNumber2 = Utils.castView(view, R.id.keyboard_number_2, "field 'keyboardNumber2'", RelativeLayout.class);
        keyboardNumber2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_number_3, "field 'keyboardNumber3' and method 'onViewClicked'");
        target.keyboardNumber3 = Utils.castView(view, R.id.keyboard_number_3, "field 'keyboardNumber3'", RelativeLayout.class);
        keyboardNumber3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_number_4, "field 'keyboardNumber4' and method 'onViewClicked'");
        target.keyboardNumber4 = Utils.castView(view, R.id.keyboard_number_4, "field 'keyboardNumber4'", RelativeLayout.class);
        keyboardNumber4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_number_5, "field 'keyboardNumber5' and method 'onViewClicked'");
        target.keyboardNumber5 = Utils.castView(view, R.id.keyboard_number_5, "field 'keyboardNumber5'", RelativeLayout.class);
        keyboardNumber5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_number_6, "field 'keyboardNumber6' and method 'onViewClicked'");
        target.keyboardNumber6 = Utils.castView(view, R.id.keyboard_number_6, "field 'keyboardNumber6'", RelativeLayout.class);
        keyboardNumber6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_number_7, "field 'keyboardNumber7' and method 'onViewClicked'");
        target.keyboardNumber7 = Utils.castView(view, R.id.keyboard_number_7, "field 'keyboardNumber7'", RelativeLayout.class);
        keyboardNumber7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_number_8, "field 'keyboardNumber8' and method 'onViewClicked'");
        target.keyboardNumber8 = Utils.castView(view, R.id.keyboard_number_8, "field 'keyboardNumber8'", RelativeLayout.class);
        keyboardNumber8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_number_9, "field 'keyboardNumber9' and method 'onViewClicked'");
        target.keyboardNumber9 = Utils.castView(view, R.id.keyboard_number_9, "field 'keyboardNumber9'", RelativeLayout.class);
        keyboardNumber9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keyboard_number_0, "field 'keyboardNumber0' and method 'onViewClicked'");
        target.keyboardNumber0 = Utils.castView(view, R.id.keyboard_number_0, "field 'keyboardNumber0'", RelativeLayout.class);
        keyboardNumber0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here the views carry only a click handler, so the description names just the method
        // and no fragment field is assigned. The reference lives only in this binding.
        view = Utils.findRequiredView(source, R.id.sendSMS, "method 'onViewClicked'");
        sendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.newContact, "method 'onViewClicked'");
        newContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.addContact, "method 'onViewClicked'");
        addContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keybord_character_func, "method 'onViewClicked'");
        keybordCharacterFuncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.keybord_paste_btn, "method 'onViewClicked'");
        keybordPasteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last lookup. Reaching the end means all 26 fragment fields and 18 listener views were
        // found and type-checked.
        view = Utils.findRequiredView(source, R.id.clear_text, "method 'onViewClicked'");
        clearTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Must be called at most once per binding. After it returns, every view reference the
     * constructor handed to the fragment is null.
     */
    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of the method can still reach
        // the fragment.
        Dial_Fragment target = this.target;
        // A second call finds target already null and throws, so callers must not unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so the binding itself stops referencing the fragment.
        this.target = null;

        // Nulls all 26 fragment fields the constructor set, so the fragment no longer holds views
        // from its released layout. Fragment code that reads these fields after unbind will see
        // null.
        target.titleTv = null;
        target.titlebarTvRight = null;
        target.titlebarIvLeft = null;
        target.titlebarIvRight = null;
        target.listView = null;
        target.banner = null;
        target.permissionTips = null;
        target.tvPermissionTips = null;
        target.closePermissionTips = null;
        target.linear = null;
        target.optionLayout = null;
        target.looperTextView = null;
        target.looperLayout = null;
        target.inputPhone = null;
        target.phoneArea = null;
        target.inputLayout = null;
        target.keyboardNumber1 = null;
        target.keyboardNumber2 = null;
        target.keyboardNumber3 = null;
        target.keyboardNumber4 = null;
        target.keyboardNumber5 = null;
        target.keyboardNumber6 = null;
        target.keyboardNumber7 = null;
        target.keyboardNumber8 = null;
        target.keyboardNumber9 = null;
        target.keyboardNumber0 = null;

        // Removing each listener drops the view's hold on the anonymous listener and, through it,
        // on the captured fragment. The local reference is nulled afterwards. These calls rely on
        // the constructor having filled every field, which it must have, since it throws
        // otherwise.
        titlebarIvRightView.setOnClickListener(null);
        titlebarIvRightView = null;
        looperLayoutView.setOnClickListener(null);
        looperLayoutView = null;
        keyboardNumber1View.setOnClickListener(null);
        keyboardNumber1View = null;
        keyboardNumber2View.setOnClickListener(null);
        keyboardNumber2View = null;
        keyboardNumber3View.setOnClickListener(null);
        keyboardNumber3View = null;
        keyboardNumber4View.setOnClickListener(null);
        keyboardNumber4View = null;
        keyboardNumber5View.setOnClickListener(null);
        keyboardNumber5View = null;
        keyboardNumber6View.setOnClickListener(null);
        keyboardNumber6View = null;
        keyboardNumber7View.setOnClickListener(null);
        keyboardNumber7View = null;
        keyboardNumber8View.setOnClickListener(null);
        keyboardNumber8View = null;
        keyboardNumber9View.setOnClickListener(null);
        keyboardNumber9View = null;
        keyboardNumber0View.setOnClickListener(null);
        keyboardNumber0View = null;
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
        newContactView.setOnClickListener(null);
        newContactView = null;
        addContactView.setOnClickListener(null);
        addContactView = null;
        keybordCharacterFuncView.setOnClickListener(null);
        keybordCharacterFuncView = null;
        keybordPasteBtnView.setOnClickListener(null);
        keybordPasteBtnView = null;
        // The clear button's listener is detached last. Once this line runs, none of the eighteen
        // views can invoke onViewClicked on the fragment.
        clearTextView.setOnClickListener(null);
        clearTextView = null;
    }
}
