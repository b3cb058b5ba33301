/*
 * Looks up the list fragment's views by id in the given root view and stores them in the
 * fragment's fields, and clears them again on unbind. The constructor assigns thirteen fields: the
 * four title-bar views, the letter bar, the contact list, the search box, the section overlay and
 * its text, the two layouts switched by search, the search list, and the count text. A lookup
 * fails when an id is missing from the layout or points to a view of another type. The quoted
 * field name passed with each lookup is used only in that failure message. The constructor has to
 * run before the fragment touches any bound field.
 */
package com.alsavo.wecall.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.ClearEditText;

public class ContactList_Fragment_ViewBinding implements Unbinder {
  private ContactList_Fragment target;

  @UiThread
  public ContactList_Fragment_ViewBinding(ContactList_Fragment target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'titleTv'", TextView.class);
    target.titlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
    target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.indexerLayout = Utils.findRequiredViewAsType(source, R.id.indexer_layout, "field 'indexerLayout'", LinearLayout.class);
    target.contactsListView = Utils.findRequiredViewAsType(source, R.id.contacts_list, "field 'contactsListView'", ListView.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.cet_search, "field 'clearEditText'", ClearEditText.class);
    target.mSectionToastLayout = Utils.findRequiredViewAsType(source, R.id.section_toast_layout, "field 'mSectionToastLayout'", RelativeLayout.class);
    target.mSectionToastText = Utils.findRequiredViewAsType(source, R.id.section_toast_text, "field 'mSectionToastText'", TextView.class);
    target.layoutAll = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layoutAll'", RelativeLayout.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    target.listViewSearch = Utils.findRequiredViewAsType(source, R.id.list_view_search, "field 'listViewSearch'", ListView.class);
    target.tvSearchNum = Utils.findRequiredViewAsType(source, R.id.tv_search_num, "field 'tvSearchNum'", TextView.class);
  }

  /**
   * Clearing target first makes a second call fail with IllegalStateException instead of nulling
   * the fields twice. Afterwards every bound field on the fragment is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContactList_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.titlebarTvRight = null;
    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.indexerLayout = null;
    target.contactsListView = null;
    target.clearEditText = null;
    target.mSectionToastLayout = null;
    target.mSectionToastText = null;
    target.layoutAll = null;
    target.layoutSearch = null;
    target.listViewSearch = null;
    target.tvSearchNum = null;
  }
}
