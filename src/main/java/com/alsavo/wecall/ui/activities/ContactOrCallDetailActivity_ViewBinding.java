/*
 * Connects the activity's @BindView fields and its onViewClicked handler to views found by id
 * under a root view, and clears them again in unbind. The constructor assigns each view field,
 * then attaches a DebouncingOnClickListener to the SMS, online call, callback and add-contact
 * layouts, and each listener forwards to onViewClicked. Those four views are kept in fields so
 * that unbind can detach their listeners. unbind may run only once; a second call throws.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.CircleImageView;
import com.alsavo.wecall.views.ConstraintHeightListView;
import com.alsavo.wecall.views.ScrollInnerListView;

public class ContactOrCallDetailActivity_ViewBinding implements Unbinder {
  private ContactOrCallDetailActivity target;

  /**
   * Click targets kept for unbind, in field order: sendSMSLayout, callOnlineLayout, callBackLayout
   * and addContactLayout.
   */
  private View view7f080380;

  private View view7f080099;

  private View view7f080094;

  private View view7f080053;

  public ContactOrCallDetailActivity_ViewBinding(ContactOrCallDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ContactOrCallDetailActivity_ViewBinding(final ContactOrCallDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a wrong view type throws, and the message names the field.
    target.detailPhoto = Utils.findRequiredViewAsType(source, R.id.detail_photo, "field 'detailPhoto'", CircleImageView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'edit'", TextView.class);
    target.detailPhotoName = Utils.findRequiredViewAsType(source, R.id.detail_photo_name, "field 'detailPhotoName'", TextView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.callDetailList = Utils.findRequiredViewAsType(source, R.id.call_detailList, "field 'callDetailList'", ConstraintHeightListView.class);
    target.phoneListView = Utils.findRequiredViewAsType(source, R.id.phone_listView, "field 'phoneListView'", ScrollInnerListView.class);
    target.notContactLayout = Utils.findRequiredViewAsType(source, R.id.notContactLayout, "field 'notContactLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sendSMSLayout, "method 'onViewClicked'");
    view7f080380 = view;
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so a rapid double tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.callOnlineLayout, "method 'onViewClicked'");
    view7f080099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.callBackLayout, "method 'onViewClicked'");
    view7f080094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addContactLayout, "method 'onViewClicked'");
    view7f080053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ContactOrCallDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailPhoto = null;
    target.edit = null;
    target.detailPhotoName = null;
    target.contactName = null;
    target.callDetailList = null;
    target.phoneListView = null;
    target.notContactLayout = null;

    // Detaches the listeners so these views no longer reference the activity.
    view7f080380.setOnClickListener(null);
    view7f080380 = null;
    view7f080099.setOnClickListener(null);
    view7f080099 = null;
    view7f080094.setOnClickListener(null);
    view7f080094 = null;
    view7f080053.setOnClickListener(null);
    view7f080053 = null;
  }
}
