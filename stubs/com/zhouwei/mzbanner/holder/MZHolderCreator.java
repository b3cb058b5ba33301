// Stand-in for MZBanner's MZHolderCreator (com.zhouwei.mzbanner.holder, not served): one holder per page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
