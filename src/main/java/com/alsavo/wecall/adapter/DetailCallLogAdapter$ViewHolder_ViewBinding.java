/*
 * ButterKnife binding that fills the three view fields of DetailCallLogAdapter.ViewHolder from a
 * row view by id when constructed, and sets them back to null on unbind.
 */
package com.alsavo.wecall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class DetailCallLogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailCallLogAdapter.ViewHolder target;

  public DetailCallLogAdapter$ViewHolder_ViewBinding(DetailCallLogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.callTypeImg = Utils.findRequiredViewAsType(source, R.id.callTypeImg, "field 'callTypeImg'", ImageView.class);
    target.callTime = Utils.findRequiredViewAsType(source, R.id.callTime, "field 'callTime'", TextView.class);
    target.callDuration = Utils.findRequiredViewAsType(source, R.id.callDuration, "field 'callDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailCallLogAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callTypeImg = null;
    target.callTime = null;
    target.callDuration = null;
  }
}
