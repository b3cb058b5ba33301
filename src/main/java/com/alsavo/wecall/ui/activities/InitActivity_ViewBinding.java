/*
 * Fills InitActivity's eight view fields by id from a view tree and clears them again on unbind.
 * Each lookup is required: a missing id or a view of another class throws, naming the field in the
 * message. The one-argument constructor searches the activity window's decor view, so the layout
 * must already be set.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class InitActivity_ViewBinding implements Unbinder {
  private InitActivity target;

  public InitActivity_ViewBinding(InitActivity target) {
    // Uses the window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public InitActivity_ViewBinding(InitActivity target, View source) {
    this.target = target;

    target.rl_init = Utils.findRequiredViewAsType(source, R.id.rl_init, "field 'rl_init'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", RelativeLayout.class);
    target.iv_welcome_top = Utils.findRequiredViewAsType(source, R.id.iv_welcome_top, "field 'iv_welcome_top'", ImageView.class);
    target.iv_pager_point1 = Utils.findRequiredViewAsType(source, R.id.iv_pager_point1, "field 'iv_pager_point1'", ImageView.class);
    target.iv_pager_point2 = Utils.findRequiredViewAsType(source, R.id.iv_pager_point2, "field 'iv_pager_point2'", ImageView.class);
    target.tv_init_text1 = Utils.findRequiredViewAsType(source, R.id.tv_init_text1, "field 'tv_init_text1'", TextView.class);
    target.tv_init_text2 = Utils.findRequiredViewAsType(source, R.id.tv_init_text2, "field 'tv_init_text2'", TextView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
  }

  @Override
  public void unbind() {
    InitActivity target = this.target;
    // unbind works only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which marks the bindings as gone for any later unbind
    // call.
    this.target = null;

    target.rl_init = null;
    target.frameLayout = null;
    target.iv_welcome_top = null;
    target.iv_pager_point1 = null;
    target.iv_pager_point2 = null;
    target.tv_init_text1 = null;
    target.tv_init_text2 = null;
    target.btn_next = null;
  }
}
