/*
 * Binds CloudContactsActivity's views from its layout and wires four of them to the activity's
 * onViewClicked(View). The title bar's left and right texts, tv_create_backups and
 * rl_new_create_backups each get a DebouncingOnClickListener that passes on the clicked view, so
 * onViewClicked must tell them apart by the view it receives. The other fields are plain lookups,
 * with list_view_contact_sync bound as a SwipeMenuListView. unbind nulls all eleven activity
 * fields and then detaches the listeners from the four stored views.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.weight.swipeListView.SwipeMenuListView;

public class CloudContactsActivity_ViewBinding implements Unbinder {
  private CloudContactsActivity target;

  /**
   * These four fields hold the clickable views so unbind can remove their listeners without going
   * through the activity.
   */
  private View view7f080421;

  private View view7f080422;

  private View view7f080455;

  private View view7f08034f;

  /**
   * Uses the activity's decor view as the search root, so the layout must already be set.
   */
  public CloudContactsActivity_ViewBinding(CloudContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudContactsActivity_ViewBinding(final CloudContactsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
    target.titlebarTv = Utils.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'titlebarTv'", TextView.class);
    // The lookup is split into findRequiredView and castView so one view both fills the field and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.titlebar_tv_left, "field 'titlebarTvLeft' and method 'onViewClicked'");
    target.titlebarTvLeft = Utils.castView(view, R.id.titlebar_tv_left, "field 'titlebarTvLeft'", TextView.class);
    view7f080421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed to the activity, which handles all four click targets in
        // one method.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_tv_right, "field 'titlebarTvRight' and method 'onViewClicked'");
    target.titlebarTvRight = Utils.castView(view, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
    view7f080422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.titlebarBg = Utils.findRequiredViewAsType(source, R.id.titlebar_bg, "field 'titlebarBg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_create_backups, "field 'tvCreateBackups' and method 'onViewClicked'");
    target.tvCreateBackups = Utils.castView(view, R.id.tv_create_backups, "field 'tvCreateBackups'", TextView.class);
    view7f080455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llHaveData and rlNoData are both bound here; this class sets no visibility on either of
    // them.
    target.llHaveData = Utils.findRequiredViewAsType(source, R.id.ll_have_data, "field 'llHaveData'", LinearLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_new_create_backups, "field 'rlNewCreateBackups' and method 'onViewClicked'");
    target.rlNewCreateBackups = Utils.castView(view, R.id.rl_new_create_backups, "field 'rlNewCreateBackups'", RelativeLayout.class);
    view7f08034f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list is bound as SwipeMenuListView, so the view with this id must be of that class or a
    // subclass.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_contact_sync, "field 'listView'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    CloudContactsActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebarTv = null;
    target.titlebarTvLeft = null;
    target.titlebarTvRight = null;
    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.titlebarBg = null;
    target.tvCreateBackups = null;
    target.llHaveData = null;
    target.rlNoData = null;
    target.rlNewCreateBackups = null;
    target.listView = null;

    // Listeners are removed through the stored views, since the activity's fields were already
    // nulled above.
    view7f080421.setOnClickListener(null);
    view7f080421 = null;
    view7f080422.setOnClickListener(null);
    view7f080422 = null;
    view7f080455.setOnClickListener(null);
    view7f080455 = null;
    view7f08034f.setOnClickListener(null);
    view7f08034f = null;
  }
}
