/*
 * Binds the ring-setting screen's views to a RingSettingActivity. The constructor looks up eleven
 * ImageViews and stores them in the activity's icon fields. It then looks up eleven clickable
 * views and gives each a debouncing click listener that calls the matching onClickedRing method on
 * the activity. The clickable views are also kept in this object's own fields, so unbind can later
 * detach their listeners and drop every reference. Call order is construct once, then unbind once;
 * a second unbind finds target null and throws IllegalStateException.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class RingSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here is what marks the bindings as already
   * cleared.
   */
  private RingSettingActivity target;

  /**
   * Holds the ll_ring view; each view field keeps one clicked view so unbind can remove the
   * listener the constructor put on it.
   */
  private View view2131297077;

  private View view2131297078;

  private View view2131297079;

  private View view2131297080;

  private View view2131297081;

  private View view2131297082;

  private View view2131297083;

  private View view2131297084;

  private View view2131297085;

  private View view2131297086;

  /**
   * Holds ll_ring10, the last clickable bound in the constructor, even though it is declared last
   * with the lowest number.
   */
  private View view2131297076;

  public RingSettingActivity_ViewBinding(RingSettingActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's layout must
    // already be in its window or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public RingSettingActivity_ViewBinding(final RingSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not an
    // ImageView; the quoted text names the field in that error.
    target.iv_ring_icon = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon, "field 'iv_ring_icon'", ImageView.class);
    target.iv_ring_icon1 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon1, "field 'iv_ring_icon1'", ImageView.class);
    target.iv_ring_icon2 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon2, "field 'iv_ring_icon2'", ImageView.class);
    target.iv_ring_icon3 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon3, "field 'iv_ring_icon3'", ImageView.class);
    target.iv_ring_icon4 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon4, "field 'iv_ring_icon4'", ImageView.class);
    target.iv_ring_icon5 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon5, "field 'iv_ring_icon5'", ImageView.class);
    target.iv_ring_icon6 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon6, "field 'iv_ring_icon6'", ImageView.class);
    target.iv_ring_icon7 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon7, "field 'iv_ring_icon7'", ImageView.class);
    target.iv_ring_icon8 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon8, "field 'iv_ring_icon8'", ImageView.class);
    target.iv_ring_icon9 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon9, "field 'iv_ring_icon9'", ImageView.class);
    target.iv_ring_icon10 = Utils.findRequiredViewAsType(source, R.id.iv_ring_icon10, "field 'iv_ring_icon10'", ImageView.class);
    // The local view is reused for each clickable, so the field assignment on the next line is the
    // only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_ring, "method 'onClickedRing'");
    view2131297077 = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter, not this.target, so the call does not
        // depend on that field; unbind stops it by removing the listener.
        target.onClickedRing();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring1, "method 'onClickedRing1'");
    view2131297078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing1();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring2, "method 'onClickedRing2'");
    view2131297079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing2();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring3, "method 'onClickedRing3'");
    view2131297080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing3();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring4, "method 'onClickedRing4'");
    view2131297081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing4();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring5, "method 'onClickedRing5'");
    view2131297082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing5();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring6, "method 'onClickedRing6'");
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing6();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring7, "method 'onClickedRing7'");
    view2131297084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing7();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring8, "method 'onClickedRing8'");
    view2131297085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing8();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ring9, "method 'onClickedRing9'");
    view2131297086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing9();
      }
    });
    // ll_ring10 is stored in view2131297076, which is why that field breaks the ascending pattern
    // of the others.
    view = Utils.findRequiredView(source, R.id.ll_ring10, "method 'onClickedRing10'");
    view2131297076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRing10();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local and nulls the field before clearing anything, so the guard below
    // catches any later call.
    RingSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's icon fields are null, so the activity must not touch them once
    // bindings are cleared.
    target.iv_ring_icon = null;
    target.iv_ring_icon1 = null;
    target.iv_ring_icon2 = null;
    target.iv_ring_icon3 = null;
    target.iv_ring_icon4 = null;
    target.iv_ring_icon5 = null;
    target.iv_ring_icon6 = null;
    target.iv_ring_icon7 = null;
    target.iv_ring_icon8 = null;
    target.iv_ring_icon9 = null;
    target.iv_ring_icon10 = null;

    // Each listener is removed before its field is nulled; reversing the two would dereference
    // null.
    view2131297077.setOnClickListener(null);
    view2131297077 = null;
    view2131297078.setOnClickListener(null);
    view2131297078 = null;
    view2131297079.setOnClickListener(null);
    view2131297079 = null;
    view2131297080.setOnClickListener(null);
    view2131297080 = null;
    view2131297081.setOnClickListener(null);
    view2131297081 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
    view2131297084.setOnClickListener(null);
    view2131297084 = null;
    view2131297085.setOnClickListener(null);
    view2131297085 = null;
    view2131297086.setOnClickListener(null);
    view2131297086 = null;
    view2131297076.setOnClickListener(null);
    view2131297076 = null;
  }
}
