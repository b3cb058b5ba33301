/*
 * Adapter contract for list headers: maps each position to a header id, then creates and binds
 * header view holders.
 */
package com.alsavo.wecall.views;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    // 获取某一项的headerId
    long getHeaderId(int position);

    // 生成HeaderView
    T onCreateHeaderViewHolder(ViewGroup parent);

    // 绑定HeaderView
    void onBindHeaderViewHolder(T holder, int position);

}
