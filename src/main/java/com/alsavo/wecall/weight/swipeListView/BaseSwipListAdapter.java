package com.alsavo.wecall.weight.swipeListView;

import android.widget.BaseAdapter;

/**
 * Base of the adapters given to a SwipeMenuListView. Nothing is added: the list wraps every row it
 * gets from the adapter with the swipe menu itself.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {
}
