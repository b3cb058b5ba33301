/*
 * Binds the login screen's views to fields of SMSLogin_Activity with Butterknife's Utils lookups,
 * and sends clicks on seven of them to the activity's single onViewClicked(View) method. The
 * constructor finds each view under the given root and stores six of them in activity fields. It
 * also keeps all seven clickable views in private fields so unbind can later remove their
 * listeners. unbind may run only once: it clears the activity's fields and listeners, and a second
 * call throws.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class SMSLogin_Activity_ViewBinding implements Unbinder {
  private SMSLogin_Activity target;

  /**
   * Each of these seven fields holds one clickable view only so that unbind can remove its
   * listener; the activity never sees them.
   */
  private View view7f080194;

  private View view7f080055;

  private View view7f080056;

  private View view7f0801e6;

  private View view7f0800e0;

  private View view7f0800df;

  private View view7f080072;

  public SMSLogin_Activity_ViewBinding(SMSLogin_Activity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this runs, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public SMSLogin_Activity_ViewBinding(final SMSLogin_Activity target, View source) {
    this.target = target;

    View view;
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.countryCode, "field 'countryCode'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", EditText.class);
    // findRequiredView throws when the id is not under source, and its error message uses this
    // description string; castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.getButton, "field 'getButton' and method 'onViewClicked'");
    target.getButton = Utils.castView(view, R.id.getButton, "field 'getButton'", Button.class);
    view7f080194 = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so one onViewClicked method serves all seven views and is told
        // which one fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement1, "field 'agreement1' and method 'onViewClicked'");
    target.agreement1 = Utils.castView(view, R.id.agreement1, "field 'agreement1'", TextView.class);
    view7f080055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement2, "field 'agreement2' and method 'onViewClicked'");
    target.agreement2 = Utils.castView(view, R.id.agreement2, "field 'agreement2'", TextView.class);
    view7f080056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_is_checked, "field 'ivChecked' and method 'onViewClicked'");
    target.ivChecked = Utils.castView(view, R.id.iv_is_checked, "field 'ivChecked'", ImageView.class);
    view7f0801e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last three views only get a click handler; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.choose_language, "method 'onViewClicked'");
    view7f0800e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_countryCode, "method 'onViewClicked'");
    view7f0800df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.autoLogin, "method 'onViewClicked'");
    view7f080072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SMSLogin_Activity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCode = null;
    target.phoneNum = null;
    target.getButton = null;
    target.agreement1 = null;
    target.agreement2 = null;
    target.ivChecked = null;

    // Removing each listener drops the anonymous class's reference to the activity, so these views
    // no longer keep it reachable.
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
    view7f080055.setOnClickListener(null);
    view7f080055 = null;
    view7f080056.setOnClickListener(null);
    view7f080056 = null;
    view7f0801e6.setOnClickListener(null);
    view7f0801e6 = null;
    view7f0800e0.setOnClickListener(null);
    view7f0800e0 = null;
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
    view7f080072.setOnClickListener(null);
    view7f080072 = null;
  }
}
