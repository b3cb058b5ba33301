/*
 * Binds CallSettingActivity's label, row and two switches by id under a root view and stores them
 * in the activity's fields. No click listeners are set here; the activity attaches its own. unbind
 * nulls the four fields, and calling it a second time throws.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class CallSettingActivity_ViewBinding implements Unbinder {
  private CallSettingActivity target;

  public CallSettingActivity_ViewBinding(CallSettingActivity target) {
    // The decor view root means the content view must already be set, or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  public CallSettingActivity_ViewBinding(CallSettingActivity target, View source) {
    this.target = target;

    target.tvItem1Text2 = Utils.findRequiredViewAsType(source, R.id.tv_item1_text2, "field 'tvItem1Text2'", TextView.class);
    target.llItem1 = Utils.findRequiredViewAsType(source, R.id.ll_item1, "field 'llItem1'", LinearLayout.class);
    target.switchVibrate = Utils.findRequiredViewAsType(source, R.id.switch_vibrate, "field 'switchVibrate'", Switch.class);
    target.switchAd = Utils.findRequiredViewAsType(source, R.id.switch_ad, "field 'switchAd'", Switch.class);
  }

  @Override
  public void unbind() {
    CallSettingActivity target = this.target;
    // target is set to null first, so a repeated unbind stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItem1Text2 = null;
    target.llItem1 = null;
    target.switchVibrate = null;
    target.switchAd = null;
  }
}
