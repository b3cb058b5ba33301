/*
 * Connects the five view fields of CallBackActivity to views found by ID under a source view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as the source. Each lookup is required and typed, so a missing view or one of the wrong type
 * fails during construction.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class CallBackActivity_ViewBinding implements Unbinder {
  private CallBackActivity target;

  public CallBackActivity_ViewBinding(CallBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallBackActivity_ViewBinding(CallBackActivity target, View source) {
    this.target = target;

    target.calledView = Utils.findRequiredViewAsType(source, R.id.callback_called_name, "field 'calledView'", TextView.class);
    target.calledLocationView = Utils.findRequiredViewAsType(source, R.id.callback_called_nulber_or_location, "field 'calledLocationView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.callback_icon_animation, "field 'iconView'", ImageView.class);
    target.callerView = Utils.findRequiredViewAsType(source, R.id.callback_caller, "field 'callerView'", TextView.class);
    target.closeView = Utils.findRequiredViewAsType(source, R.id.callback_close_btn, "field 'closeView'", Button.class);
  }

  @Override
  public void unbind() {
    CallBackActivity target = this.target;
    // unbind may run only once: target is nulled after the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calledView = null;
    target.calledLocationView = null;
    target.iconView = null;
    target.callerView = null;
    target.closeView = null;
  }
}
