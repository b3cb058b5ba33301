/*
 * Fills the ten view fields of a ContactPhoneAdapter.ViewHolder from one inflated row and clears
 * them again later. The constructor looks up each view by id with Utils.findRequiredViewAsType,
 * which fails straight away if the row lacks that id or the view has another type. unbind may run
 * only once per binding. It nulls its own reference first, so a second call throws instead of
 * passing silently.
 */
package com.alsavo.wecall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class ContactPhoneAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is held until unbind, and null afterwards marks the bindings as
   * cleared.
   */
  private ContactPhoneAdapter.ViewHolder target;

  public ContactPhoneAdapter$ViewHolder_ViewBinding(ContactPhoneAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.phoneLocation = Utils.findRequiredViewAsType(source, R.id.phoneLocation, "field 'phoneLocation'", TextView.class);
    target.contactNum = Utils.findRequiredViewAsType(source, R.id.contactNum, "field 'contactNum'", TextView.class);
    target.toggleImg = Utils.findRequiredViewAsType(source, R.id.toggleImg, "field 'toggleImg'", ImageView.class);
    target.callImge = Utils.findRequiredViewAsType(source, R.id.callImge, "field 'callImge'", ImageView.class);
    target.detailCallOnline = Utils.findRequiredViewAsType(source, R.id.detail_callOnline, "field 'detailCallOnline'", LinearLayout.class);
    target.detailCallBack = Utils.findRequiredViewAsType(source, R.id.detail_callBack, "field 'detailCallBack'", LinearLayout.class);
    target.detailSendSMS = Utils.findRequiredViewAsType(source, R.id.detail_sendSMS, "field 'detailSendSMS'", LinearLayout.class);
    target.detailCopy = Utils.findRequiredViewAsType(source, R.id.detail_copy, "field 'detailCopy'", LinearLayout.class);
    target.detailInvite = Utils.findRequiredViewAsType(source, R.id.detail_invite, "field 'detailInvite'", LinearLayout.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detailLayout, "field 'detailLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local before it is nulled, so the view fields below can still be
    // cleared through the local.
    ContactPhoneAdapter.ViewHolder target = this.target;
    // This guard is what makes a repeated unbind fail loudly rather than clear an already-cleared
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneLocation = null;
    target.contactNum = null;
    target.toggleImg = null;
    target.callImge = null;
    target.detailCallOnline = null;
    target.detailCallBack = null;
    target.detailSendSMS = null;
    target.detailCopy = null;
    target.detailInvite = null;
    target.detailLayout = null;
  }
}
