/*
 * Connects CallStyleSettingActivity's listView field to the view call_set_list_view and clears it
 * on unbind. The one-argument constructor searches the activity's decor view. unbind throws
 * IllegalStateException if it is called a second time.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class CallStyleSettingActivity_ViewBinding implements Unbinder {
  private CallStyleSettingActivity target;

  public CallStyleSettingActivity_ViewBinding(CallStyleSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallStyleSettingActivity_ViewBinding(CallStyleSettingActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.call_set_list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CallStyleSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
