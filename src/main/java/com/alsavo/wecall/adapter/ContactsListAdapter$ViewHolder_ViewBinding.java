/*
 * Fills the five view fields of a ContactsListAdapter.ViewHolder from a contact row and clears
 * them on unbind. Each lookup fails at once if an id is missing or has the wrong view type.
 */
package com.alsavo.wecall.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.CircleImageView;

public class ContactsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards.
   */
  private ContactsListAdapter.ViewHolder target;

  public ContactsListAdapter$ViewHolder_ViewBinding(ContactsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.sortKey = Utils.findRequiredViewAsType(source, R.id.sort_key, "field 'sortKey'", TextView.class);
    target.contactPhotoName = Utils.findRequiredViewAsType(source, R.id.contact_photo_name, "field 'contactPhotoName'", TextView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.ciHeader = Utils.findRequiredViewAsType(source, R.id.ci_header, "field 'ciHeader'", CircleImageView.class);
    target.rlSortKey = Utils.findRequiredViewAsType(source, R.id.rl_sort_key, "field 'rlSortKey'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ContactsListAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the reference was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sortKey = null;
    target.contactPhotoName = null;
    target.contactName = null;
    target.ciHeader = null;
    target.rlSortKey = null;
  }
}
