/*
 * Fills ThemeColorAdapter.ViewHolder's three view fields from the row layout through ButterKnife's
 * Utils, which fails when a required id is not found, and sets those fields back to null in
 * unbind.
 */
package com.alsavo.wecall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class ThemeColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ThemeColorAdapter.ViewHolder target;

  @UiThread
  public ThemeColorAdapter$ViewHolder_ViewBinding(ThemeColorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.viewColor = Utils.findRequiredView(source, R.id.view_color, "field 'viewColor'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivIsChecked = Utils.findRequiredViewAsType(source, R.id.iv_is_checked, "field 'ivIsChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeColorAdapter.ViewHolder target = this.target;
    // Unbinding works only once: the first call clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewColor = null;
    target.tvName = null;
    target.ivIsChecked = null;
  }
}
