/*
 * Binds Sms_Fragment's annotated fields and click handlers to a layout. The constructor looks up
 * each view id in source, assigns it to the fragment's field and installs debounced click
 * listeners that forward to the fragment's handlers; unbind reverses this by nulling the fields
 * and removing those listeners. The clickable views are also kept here so unbind can reach them
 * after the fragment's fields are cleared.
 */
package com.alsavo.wecall.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class Sms_Fragment_ViewBinding implements Unbinder {
  private Sms_Fragment target;

  private View tvSmsEmptySendView;

  private View rlSmsSendView;

  private View ivSmsDetailBackView;

  /**
   * findRequiredView and findRequiredViewAsType fail when an id is absent or of the wrong type,
   * naming the field or method from the description string in the message.
   */
  public Sms_Fragment_ViewBinding(final Sms_Fragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sms_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.ll_sms_empty = Utils.findRequiredViewAsType(source, R.id.ll_sms_empty, "field 'll_sms_empty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_sms_empty_send, "field 'tv_sms_empty_send' and method 'onViewClicked'");
    target.tv_sms_empty_send = Utils.castView(view, R.id.tv_sms_empty_send, "field 'tv_sms_empty_send'", TextView.class);
    tvSmsEmptySendView = view;
    // DebouncingOnClickListener drops taps that arrive right after a handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sms_recyclerView = Utils.findRequiredViewAsType(source, R.id.sms_recyclerView, "field 'sms_recyclerView'", SwipeRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_sms_send, "field 'rl_sms_send' and method 'onViewClicked'");
    target.rl_sms_send = Utils.castView(view, R.id.rl_sms_send, "field 'rl_sms_send'", RelativeLayout.class);
    rlSmsSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_sms_detail = Utils.findRequiredViewAsType(source, R.id.ll_sms_detail, "field 'll_sms_detail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sms_detail_back, "field 'iv_sms_detail_back', method 'backClick', and method 'backClicked'");
    target.iv_sms_detail_back = Utils.castView(view, R.id.iv_sms_detail_back, "field 'iv_sms_detail_back'", ImageView.class);
    ivSmsDetailBackView = view;
    // Both back handlers share one listener: backClick runs first, then backClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
        target.backClicked();
      }
    });
    target.rv_sms_detail = Utils.findRequiredViewAsType(source, R.id.rv_sms_detail, "field 'rv_sms_detail'", RecyclerView.class);
    target.tv_sms_detail_photo_name = Utils.findRequiredViewAsType(source, R.id.tv_sms_detail_photo_name, "field 'tv_sms_detail_photo_name'", TextView.class);
    target.tv_sms_detail_name = Utils.findRequiredViewAsType(source, R.id.tv_sms_detail_name, "field 'tv_sms_detail_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  /**
   * Callable once: a second call throws IllegalStateException because target was set to null the
   * first time. Removing the listeners stops the views from still holding the fragment.
   */
  @Override
  public void unbind() {
    Sms_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.ll_sms_empty = null;
    target.tv_sms_empty_send = null;
    target.sms_recyclerView = null;
    target.rl_sms_send = null;
    target.ll_sms_detail = null;
    target.iv_sms_detail_back = null;
    target.rv_sms_detail = null;
    target.tv_sms_detail_photo_name = null;
    target.tv_sms_detail_name = null;
    target.tv_title = null;

    tvSmsEmptySendView.setOnClickListener(null);
    tvSmsEmptySendView = null;
    rlSmsSendView.setOnClickListener(null);
    rlSmsSendView = null;
    ivSmsDetailBackView.setOnClickListener(null);
    ivSmsDetailBackView = null;
  }
}
