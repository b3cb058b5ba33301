/*
 * Binds views from a fragment's inflated layout to fields on a Mine_Fragment_New and sends clicks
 * from twelve of those views to its single onViewClicked method. The constructor looks up each
 * view by id under the source root and stores it on the fragment. For each clickable view it also
 * keeps the raw view here, so that unbind can remove the listener later. unbind clears every
 * fragment field and listener and may run only once per binding.
 */
package com.alsavo.wecall.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.CircleImageView;

/**
 * Holds the views that received click listeners and the fragment they call back into, until unbind
 * releases both.
 */
public class Mine_Fragment_New_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind, so it also serves as the flag that
   * tells whether the bindings are still live.
   */
  private Mine_Fragment_New target;

  /**
   * Raw handles on clickable views are kept separately from the fragment's typed fields, because
   * unbind nulls those fields before it removes the listeners.
   */
  private View ciUserHeaderView;

  private View tvUserNameView;

  private View llItem1View;

  private View llItem2View;

  private View llItem3View;

  private View llItem4View;

  private View llItem5View;

  private View btnKfView;

  private View ivMineCallSubscribeView;

  private View ivMineSmsSubscribeView;

  private View llMineCoinsPlanView;

  private View rlToBuyView;

  /**
   * source must be the root that contains every id used below. findRequiredView throws if an id is
   * not found under it, and castView throws if the view is not of the requested class. The quoted
   * description is used only to build that error message.
   */
  public Mine_Fragment_New_ViewBinding(final Mine_Fragment_New target, View source) {
    this.target = target;

    View view;
    // A view with no click handler is found and cast in one step, and only the fragment's field
    // refers to it.
    target.iv_mine_plan_bg = Utils.findRequiredViewAsType(source, R.id.iv_mine_plan_bg, "field 'iv_mine_plan_bg'", ImageView.class);
    // A clickable view is found first without a cast, so the same instance can be cast for the
    // field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ci_user_header, "field 'ciUserHeader' and method 'onViewClicked'");
    target.ciUserHeader = Utils.castView(view, R.id.ci_user_header, "field 'ciUserHeader'", CircleImageView.class);
    ciUserHeaderView = view;
    // ButterKnife's DebouncingOnClickListener runs doClick for a click and then ignores further
    // clicks until its re-enable, posted to the main thread, has run. A quick double tap therefore
    // reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view itself, so onViewClicked must tell the twelve
        // sources apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onViewClicked'");
    target.tvUserName = Utils.castView(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    tvUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivModify = Utils.findRequiredViewAsType(source, R.id.iv_modify, "field 'ivModify'", ImageView.class);
    target.tvUserNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'tvUserNumber'", TextView.class);
    target.tvCoinNumber = Utils.findRequiredViewAsType(source, R.id.tv_coin_number, "field 'tvCoinNumber'", TextView.class);
    target.tvMinutesNumber = Utils.findRequiredViewAsType(source, R.id.tv_minutes_number, "field 'tvMinutesNumber'", TextView.class);
    target.tvItem1Text = Utils.findRequiredViewAsType(source, R.id.tv_item1_text, "field 'tvItem1Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item1, "field 'llItem1' and method 'onViewClicked'");
    target.llItem1 = Utils.castView(view, R.id.ll_item1, "field 'llItem1'", LinearLayout.class);
    llItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvItem2Text = Utils.findRequiredViewAsType(source, R.id.tv_item2_text, "field 'tvItem2Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item2, "field 'llItem2' and method 'onViewClicked'");
    target.llItem2 = Utils.castView(view, R.id.ll_item2, "field 'llItem2'", LinearLayout.class);
    llItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvItem3Text1 = Utils.findRequiredViewAsType(source, R.id.tv_item3_text1, "field 'tvItem3Text1'", TextView.class);
    target.tvItem3Text2 = Utils.findRequiredViewAsType(source, R.id.tv_item3_text2, "field 'tvItem3Text2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item3, "field 'llItem3' and method 'onViewClicked'");
    target.llItem3 = Utils.castView(view, R.id.ll_item3, "field 'llItem3'", LinearLayout.class);
    llItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvItem4Text = Utils.findRequiredViewAsType(source, R.id.tv_item4_text, "field 'tvItem4Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item4, "field 'llItem4' and method 'onViewClicked'");
    target.llItem4 = Utils.castView(view, R.id.ll_item4, "field 'llItem4'", LinearLayout.class);
    llItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvItem5Text = Utils.findRequiredViewAsType(source, R.id.tv_item5_text, "field 'tvItem5Text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_item5, "field 'llItem5' and method 'onViewClicked'");
    target.llItem5 = Utils.castView(view, R.id.ll_item5, "field 'llItem5'", LinearLayout.class);
    llItem5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.BaoYueText = Utils.findRequiredViewAsType(source, R.id.tv_baoyue_text, "field 'BaoYueText'", TextView.class);
    // The layout id tv_kf_btn and the field name btnKf differ. Renaming either one means updating
    // this lookup by hand, and the view is cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_kf_btn, "field 'btnKf' and method 'onViewClicked'");
    target.btnKf = Utils.castView(view, R.id.tv_kf_btn, "field 'btnKf'", TextView.class);
    btnKfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_mine_call_plan = Utils.findRequiredViewAsType(source, R.id.iv_mine_call_plan, "field 'iv_mine_call_plan'", ImageView.class);
    target.tv_mine_call_plan = Utils.findRequiredViewAsType(source, R.id.tv_mine_call_plan, "field 'tv_mine_call_plan'", TextView.class);
    // The call and SMS subscribe images are the only clickable views in the plan sections. The
    // plan, end-time and usage views around them are bound without listeners.
    view = Utils.findRequiredView(source, R.id.iv_mine_call_subscribe, "field 'iv_mine_call_subscribe' and method 'onViewClicked'");
    target.iv_mine_call_subscribe = Utils.castView(view, R.id.iv_mine_call_subscribe, "field 'iv_mine_call_subscribe'", ImageView.class);
    ivMineCallSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_mine_call_endTime = Utils.findRequiredViewAsType(source, R.id.ll_mine_call_endTime, "field 'll_mine_call_endTime'", LinearLayout.class);
    target.tv_mine_call_endTime = Utils.findRequiredViewAsType(source, R.id.tv_mine_call_endTime, "field 'tv_mine_call_endTime'", TextView.class);
    target.iv_mine_sms_plan = Utils.findRequiredViewAsType(source, R.id.iv_mine_sms_plan, "field 'iv_mine_sms_plan'", ImageView.class);
    target.tv_mine_sms_plan = Utils.findRequiredViewAsType(source, R.id.tv_mine_sms_plan, "field 'tv_mine_sms_plan'", TextView.class);
    target.ll_mine_sms_plan = Utils.findRequiredViewAsType(source, R.id.ll_mine_sms_plan, "field 'll_mine_sms_plan'", LinearLayout.class);
    target.tv_mine_sms_plan_use = Utils.findRequiredViewAsType(source, R.id.tv_mine_sms_plan_use, "field 'tv_mine_sms_plan_use'", TextView.class);
    target.tv_mine_sms_plan_total = Utils.findRequiredViewAsType(source, R.id.tv_mine_sms_plan_total, "field 'tv_mine_sms_plan_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mine_sms_subscribe, "field 'iv_mine_sms_subscribe' and method 'onViewClicked'");
    target.iv_mine_sms_subscribe = Utils.castView(view, R.id.iv_mine_sms_subscribe, "field 'iv_mine_sms_subscribe'", ImageView.class);
    ivMineSmsSubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_mine_sms_endTime = Utils.findRequiredViewAsType(source, R.id.ll_mine_sms_endTime, "field 'll_mine_sms_endTime'", LinearLayout.class);
    target.tv_mine_sms_endTime = Utils.findRequiredViewAsType(source, R.id.tv_mine_sms_endTime, "field 'tv_mine_sms_endTime'", TextView.class);
    target.iv_mine_coins_plan = Utils.findRequiredViewAsType(source, R.id.iv_mine_coins_plan, "field 'iv_mine_coins_plan'", ImageView.class);
    // ll_mine_coins_plan gets a click handler but no fragment field, so llMineCoinsPlanView is the
    // only reference to it. The iv_mine_coins_plan image bound just above is a separate view.
    view = Utils.findRequiredView(source, R.id.ll_mine_coins_plan, "method 'onViewClicked'");
    llMineCoinsPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rl_to_buy is bound for clicks only. Like the coins-plan row, it can be reached afterwards
    // only through rlToBuyView, never through the fragment.
    view = Utils.findRequiredView(source, R.id.rl_to_buy, "method 'onViewClicked'");
    rlToBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    Mine_Fragment_New target = this.target;
    // A second unbind on the same binding fails here before touching anything, because the first
    // call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before any other step means that even a partial failure below leaves the
    // binding marked as released.
    this.target = null;

    // Only the fragment fields assigned in the constructor are cleared. The coins-plan row and
    // rl_to_buy have no field, so they appear only in the listener section below.
    target.iv_mine_plan_bg = null;
    target.ciUserHeader = null;
    target.tvUserName = null;
    target.ivModify = null;
    target.tvUserNumber = null;
    target.tvCoinNumber = null;
    target.tvMinutesNumber = null;
    target.tvItem1Text = null;
    target.llItem1 = null;
    target.tvItem2Text = null;
    target.llItem2 = null;
    target.tvItem3Text1 = null;
    target.tvItem3Text2 = null;
    target.llItem3 = null;
    target.tvItem4Text = null;
    target.llItem4 = null;
    target.tvItem5Text = null;
    target.llItem5 = null;
    target.BaoYueText = null;
    target.btnKf = null;
    target.iv_mine_call_plan = null;
    target.tv_mine_call_plan = null;
    target.iv_mine_call_subscribe = null;
    target.ll_mine_call_endTime = null;
    target.tv_mine_call_endTime = null;
    target.iv_mine_sms_plan = null;
    target.tv_mine_sms_plan = null;
    target.ll_mine_sms_plan = null;
    target.tv_mine_sms_plan_use = null;
    target.tv_mine_sms_plan_total = null;
    target.iv_mine_sms_subscribe = null;
    target.ll_mine_sms_endTime = null;
    target.tv_mine_sms_endTime = null;
    target.iv_mine_coins_plan = null;

    // Each listener captured the fragment, so a view that outlives the fragment would otherwise
    // keep it reachable. Each view field is nulled after its listener is removed, so the binding
    // holds no views either.
    ciUserHeaderView.setOnClickListener(null);
    ciUserHeaderView = null;
    tvUserNameView.setOnClickListener(null);
    tvUserNameView = null;
    llItem1View.setOnClickListener(null);
    llItem1View = null;
    llItem2View.setOnClickListener(null);
    llItem2View = null;
    llItem3View.setOnClickListener(null);
    llItem3View = null;
    llItem4View.setOnClickListener(null);
    llItem4View = null;
    llItem5View.setOnClickListener(null);
    llItem5View = null;
    btnKfView.setOnClickListener(null);
    btnKfView = null;
    ivMineCallSubscribeView.setOnClickListener(null);
    ivMineCallSubscribeView = null;
    ivMineSmsSubscribeView.setOnClickListener(null);
    ivMineSmsSubscribeView = null;
    // Together with rlToBuyView below, this row has no fragment field to clear, so this block is
    // the only place it is released.
    llMineCoinsPlanView.setOnClickListener(null);
    llMineCoinsPlanView = null;
    rlToBuyView.setOnClickListener(null);
    rlToBuyView = null;
  }
}
