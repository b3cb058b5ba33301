/*
 * Connects the call-records screen's views to a CallRecordsActivity in the way Butter Knife
 * generated bindings do: the constructor finds each view by id under a root view, casts it and
 * stores it in the activity's fields. Clicks on the right title text and the left title icon go
 * through a DebouncingOnClickListener to the activity's onViewClicked. unbind reverses this by
 * clearing the activity's fields and removing both listeners, and it can only run once.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class CallRecordsActivity_ViewBinding implements Unbinder {
  private CallRecordsActivity target;

  /**
   * Raw clickable views are kept here so unbind can still detach their listeners after the
   * activity's fields are nulled.
   */
  private View titlebarTvRightView;

  private View titlebarIvLeftView;

  public CallRecordsActivity_ViewBinding(CallRecordsActivity target) {
    // Searches the whole window's decor view, so the layout must already be set on the activity or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CallRecordsActivity_ViewBinding(final CallRecordsActivity target, View source) {
    this.target = target;

    target.titlebarTv = Utils.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'titlebarTv'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.titlebar_tv_right, "field 'titlebarTvRight' and method 'onViewClicked'");
    target.titlebarTvRight = Utils.castView(view, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
    titlebarTvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft' and method 'onViewClicked'");
    target.titlebarIvLeft = Utils.castView(view, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    titlebarIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.call_record_list, "field 'list'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CallRecordsActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarTv = null;
    target.titlebarTvRight = null;
    target.titlebarIvLeft = null;
    target.list = null;
    target.emptyView = null;

    // Removing the listeners drops the anonymous callbacks, each of which holds the final target
    // captured in the constructor.
    titlebarTvRightView.setOnClickListener(null);
    titlebarTvRightView = null;
    titlebarIvLeftView.setOnClickListener(null);
    titlebarIvLeftView = null;
  }
}
