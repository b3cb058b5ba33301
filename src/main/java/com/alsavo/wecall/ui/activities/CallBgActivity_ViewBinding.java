/*
 * Binds the recyclerViewBg field of CallBgActivity to the required RecyclerView with ID
 * recyclerView_bg, by default looked up under the window's decor view. unbind clears the field,
 * and a second unbind throws IllegalStateException.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class CallBgActivity_ViewBinding implements Unbinder {
  private CallBgActivity target;

  public CallBgActivity_ViewBinding(CallBgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallBgActivity_ViewBinding(CallBgActivity target, View source) {
    this.target = target;

    target.recyclerViewBg = Utils.findRequiredViewAsType(source, R.id.recyclerView_bg, "field 'recyclerViewBg'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CallBgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewBg = null;
  }
}
