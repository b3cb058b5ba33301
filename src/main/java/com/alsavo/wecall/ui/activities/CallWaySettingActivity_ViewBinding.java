package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

/**
 * Fills the three check-mark fields. findRequiredViewAsType fails if an id is missing from the
 * view tree or is not an ImageView.
 */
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
    // The target is cleared on the first call, so calling unbind twice throws instead of running
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_call_way0 = null;
    target.iv_call_way1 = null;
    target.iv_call_way2 = null;
  }
}
