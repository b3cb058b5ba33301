/*
 * Fills WebActivity's fields with its web container layout, a ProgressWebView, and the title bar's
 * text, image and background views, each found by ID and cast to its declared class. No click
 * handlers are bound here. unbind nulls all eight fields and throws if it is called a second time.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.ProgressWebView;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required. A layout that lacks one of these IDs, such as the right-side title
     * bar icon, fails at bind time with an IllegalStateException rather than leaving a null field.
     */
    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.web_message_linerlayout, "field 'linearLayout'", LinearLayout.class);
        target.web_view = Utils.findRequiredViewAsType(source, R.id.web_message, "field 'web_view'", ProgressWebView.class);
        target.titlebarTv = Utils.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'titlebarTv'", TextView.class);
        target.titlebarTvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_left, "field 'titlebarTvLeft'", TextView.class);
        target.titlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
        target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
        target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
        target.titlebarBg = Utils.findRequiredViewAsType(source, R.id.titlebar_bg, "field 'titlebarBg'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reading the target into a local before clearing the field lets the method detect a
        // repeated call and still reach the activity's fields.
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.web_view = null;
        target.titlebarTv = null;
        target.titlebarTvLeft = null;
        target.titlebarTvRight = null;
        target.titlebarIvLeft = null;
        target.titlebarIvRight = null;
        target.titlebarBg = null;
    }
}
