/*
 * Binds Contacts_Fragment's views by id from the given root view into its fields, and undoes the
 * binding on unbind. Eleven views are assigned directly by type, including the two RecyclerViews
 * and the QuickIndexBar. The permission button is bound in two steps: it is found as a plain View,
 * then cast to TextView. Its clicks are routed to the fragment's onViewClicked through a
 * debouncing listener, which drops repeat clicks fired in quick succession. The button's View is
 * also kept in a field of its own, so that unbind can detach the listener.
 */
package com.alsavo.wecall.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.ClearEditText;
import com.alsavo.wecall.views.QuickIndexBar;

public class Contacts_Fragment_ViewBinding implements Unbinder {
  private Contacts_Fragment target;

  /**
   * Holds the clickable view apart from the fragment's field, so that unbind can still remove its
   * listener after it has nulled the fragment's reference.
   */
  private View tvBtnPermissionView;

  @UiThread
  public Contacts_Fragment_ViewBinding(final Contacts_Fragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titlebar_tv, "field 'titleTv'", TextView.class);
    target.titlebarTvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_tv_right, "field 'titlebarTvRight'", TextView.class);
    target.titlebarIvLeft = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_left, "field 'titlebarIvLeft'", ImageView.class);
    target.titlebarIvRight = Utils.findRequiredViewAsType(source, R.id.titlebar_iv_right, "field 'titlebarIvRight'", ImageView.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.cet_search, "field 'clearEditText'", ClearEditText.class);
    target.contactsListView = Utils.findRequiredViewAsType(source, R.id.contacts_list, "field 'contactsListView'", RecyclerView.class);
    target.indexerLayout = Utils.findRequiredViewAsType(source, R.id.indexer_layout, "field 'indexerLayout'", QuickIndexBar.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.list_view_search, "field 'searchListView'", RecyclerView.class);
    target.layoutAll = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layoutAll'", RelativeLayout.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
    target.tvSearchNum = Utils.findRequiredViewAsType(source, R.id.tv_search_num, "field 'tvSearchNum'", TextView.class);
    // findRequiredView fails if the id is absent. castView then fails if the view is not a
    // TextView, so both the click target and the field refer to the same checked view.
    view = Utils.findRequiredView(source, R.id.tv_btn_permission, "field 'tvBtnPermission' and method 'onViewClicked'");
    target.tvBtnPermission = Utils.castView(view, R.id.tv_btn_permission, "field 'tvBtnPermission'", TextView.class);
    tvBtnPermissionView = view;
    // The listener captures the final target parameter, not this.target, so it keeps calling
    // onViewClicked on that fragment until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Contacts_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.titlebarTvRight = null;
    target.titlebarIvLeft = null;
    target.titlebarIvRight = null;
    target.clearEditText = null;
    target.contactsListView = null;
    target.indexerLayout = null;
    target.searchListView = null;
    target.layoutAll = null;
    target.layoutSearch = null;
    target.tvSearchNum = null;
    target.tvBtnPermission = null;

    tvBtnPermissionView.setOnClickListener(null);
    tvBtnPermissionView = null;
  }
}
