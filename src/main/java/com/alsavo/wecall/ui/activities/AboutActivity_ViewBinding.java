/*
 * Butter Knife binding for AboutActivity. The constructor looks up each id in the source view and
 * assigns it to the activity's field. It attaches debouncing click listeners to the three
 * clickable labels, and each listener forwards to onViewClicked. Views with listeners are also
 * kept here so that unbind can detach them. unbind clears every field and can run only once.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewAgreement1;

  private View viewAgreement2;

  private View viewFiling;

  /**
   * Binds against the window's decor view, so the content layout must already be set when this
   * runs.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    // Fails with a message naming the field if the id is not in the layout or the view is not a
    // TextView.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_agreement1, "field 'tvAgreement1' and method 'onViewClicked'");
    target.tvAgreement1 = Utils.castView(view, R.id.tv_agreement1, "field 'tvAgreement1'", TextView.class);
    viewAgreement1 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens only one WebActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement2, "field 'tvAgreement2' and method 'onViewClicked'");
    target.tvAgreement2 = Utils.castView(view, R.id.tv_agreement2, "field 'tvAgreement2'", TextView.class);
    viewAgreement2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGzh = Utils.findRequiredViewAsType(source, R.id.tv_gzh, "field 'tvGzh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_filing, "field 'tv_filing' and method 'onViewClicked'");
    target.tv_filing = Utils.castView(view, R.id.tv_filing, "field 'tv_filing'", TextView.class);
    viewFiling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_ip = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tv_ip'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // target is cleared right after this check, so a second unbind call reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvAgreement1 = null;
    target.tvAgreement2 = null;
    target.tvGzh = null;
    target.tv_filing = null;
    target.tv_company = null;
    target.tv_ip = null;

    // Removing the listeners drops the references from these views to the activity held by the
    // anonymous listeners.
    viewAgreement1.setOnClickListener(null);
    viewAgreement1 = null;
    viewAgreement2.setOnClickListener(null);
    viewAgreement2 = null;
    viewFiling.setOnClickListener(null);
    viewFiling = null;
  }
}
