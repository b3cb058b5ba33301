/*
 * Binds ClearDataActivity's llItem1 to the view ll_item1 and routes its clicks to onViewClicked
 * through a DebouncingOnClickListener, which drops repeated clicks that come too close together.
 * The view is also kept in its own field, so unbind can remove the listener after clearing the
 * activity's reference. A second unbind throws IllegalStateException.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class ClearDataActivity_ViewBinding implements Unbinder {
  private ClearDataActivity target;

  private View view7f080245;

  public ClearDataActivity_ViewBinding(ClearDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearDataActivity_ViewBinding(final ClearDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are separate calls so the same view can fill the field and
    // also receive the click listener.
    view = Utils.findRequiredView(source, R.id.ll_item1, "field 'llItem1' and method 'onViewClicked'");
    target.llItem1 = Utils.castView(view, R.id.ll_item1, "field 'llItem1'", LinearLayout.class);
    view7f080245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ClearDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem1 = null;

    view7f080245.setOnClickListener(null);
    view7f080245 = null;
  }
}
