/*
 * Connects CallWaySettingActivity's three check-mark ImageViews to iv_call_way0, iv_call_way1 and
 * iv_call_way2, and clears them on unbind. The one-argument constructor looks them up in the
 * activity's decor view, so the layout must already be set. Each lookup throws if its view is
 * absent or is not an ImageView.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class CallWaySettingActivity_ViewBinding implements Unbinder {
  private CallWaySettingActivity target;

  public CallWaySettingActivity_ViewBinding(CallWaySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallWaySettingActivity_ViewBinding(CallWaySettingActivity target, View source) {
    this.target = target;

    target.iv_call_way0 = Utils.findRequiredViewAsType(source, R.id.iv_call_way0, "field 'iv_call_way0'", ImageView.class);
    target.iv_call_way1 = Utils.findRequiredViewAsType(source, R.id.iv_call_way1, "field 'iv_call_way1'", ImageView.class);
    target.iv_call_way2 = Utils.findRequiredViewAsType(source, R.id.iv_call_way2, "field 'iv_call_way2'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallWaySettingActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_call_way0 = null;
    target.iv_call_way1 = null;
    target.iv_call_way2 = null;
  }
}
