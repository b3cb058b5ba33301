/*
 * Binds MyInfoNextActivity's ll_item2 row into its llItem2 field. It attaches a debounced click
 * listener that forwards to onViewClicked and keeps the view so unbind can detach the listener.
 * unbind nulls the field and throws if called again.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class MyInfoNextActivity_ViewBinding implements Unbinder {
  private MyInfoNextActivity target;

  private View view2131231303;

  @UiThread
  public MyInfoNextActivity_ViewBinding(MyInfoNextActivity target) {
    // Uses the decor view of the activity's window, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfoNextActivity_ViewBinding(final MyInfoNextActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_item2, "field 'llItem2' and method 'onViewClicked'");
    target.llItem2 = Utils.castView(view, R.id.ll_item2, "field 'llItem2'", LinearLayout.class);
    view2131231303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoNextActivity target = this.target;
    // The target is nulled before the other fields, which makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem2 = null;

    view2131231303.setOnClickListener(null);
    view2131231303 = null;
  }
}
