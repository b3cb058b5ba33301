/*
 * Rows slide sideways to show a menu through three pieces working together. setAdapter wraps the
 * caller's adapter in MenuAdapter. Its getView puts each row into a MenuRow and asks the creator
 * for that row's SwipeMenu the first time the row is made. onInterceptTouchEvent records where the
 * finger went down and which row it touched, then startsSwipe classifies the gesture. While the
 * gesture is SWIPING, onTouchEvent drags that row with moveTo and settles it when the finger
 * lifts. downX, downY, startOffset, touchState and touchRow belong to the current gesture and are
 * reset at each ACTION_DOWN. openRow is the only state that lasts between gestures.
 */
package com.alsavo.wecall.weight.swipeListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows open a menu from the right when dragged or flung to the left. Each row view
 * of the adapter is wrapped in a row that holds the menu made by the SwipeMenuCreator beside it.
 * A drag that ends past half the menu width (or a fling) opens the menu, otherwise it closes; at
 * most one row is open, and touching another row closes it. A tap on a menu item calls
 * OnMenuItemClickListener.onMenuItemClick(position, menu, index); the menu closes afterwards unless
 * that returns true.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Length in milliseconds of the open and close animations run by MenuRow.moveTo.
     */
    private static final long ANIM_DURATION = 200;
    /**
     * Values of touchState. Each gesture starts UNDECIDED at ACTION_DOWN, and startsSwipe changes
     * it at most once, to SWIPING or NOT_SWIPING; onTouchEvent also sets NOT_SWIPING when a swipe
     * ends.
     */
    private static final int UNDECIDED = 0;
    private static final int SWIPING = 1;
    private static final int NOT_SWIPING = 2;

    /**
     * With no creator, rows get no menu: MenuAdapter never calls setMenu, and moveTo and the swipe
     * checks ignore such rows.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Distance in pixels a finger must travel before startsSwipe decides the gesture;
     * ViewConfiguration scales it to the screen density.
     */
    private final int touchSlop;
    /**
     * Release speed in pixels per second above which the direction alone decides open or close. It
     * is four times the platform minimum, so only a quick flick counts.
     */
    private final int minFlingVelocity;
    /**
     * Obtained on the first swipe and reused across gestures; it is cleared at each swipe start so
     * only that swipe's moves count.
     */
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    /**
     * How far the touched row was open at ACTION_DOWN, so a drag continues from there. For a row
     * open 120 px, dragging 30 px right gives 120 + downX - (downX + 30) = 90.
     */
    private float startOffset;
    private int touchState;
    /**
     * Row under the finger at ACTION_DOWN. It is null when the touch misses every row or hits a
     * row without a menu, and startsSwipe never starts a swipe then.
     */
    private MenuRow touchRow;
    /**
     * The row left open between gestures, or null. Opening another row closes this one first,
     * whether by smoothOpenMenu or by a new ACTION_DOWN.
     */
    private MenuRow openRow;

    public interface OnMenuItemClickListener {
        /**
         * position is the adapter position last bound to the row, menu is that row's SwipeMenu,
         * and index is the tapped item's place in the menu.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        // Passing the platform list style keeps the theme's ListView attributes when the view is
        // inflated from XML.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // ListView only ever sees the MenuAdapter, and the caller's adapter is reached through
        // getWrappedAdapter. A null adapter is passed on unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Opens the menu of the row at this adapter position, if that row is on screen.
     */
    public void smoothOpenMenu(int position) {
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible one. An off-screen position gives an out-of-range index, getChildAt
        // returns null, and nothing happens.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof MenuRow && ((MenuRow) child).menu != null) {
            // Closes a different open row first; for the same row, this only animates it to fully
            // open.
            if (openRow != null && openRow != child) {
                openRow.moveTo(0, true);
            }
            openRow = (MenuRow) child;
            openRow.moveTo(openRow.menuWidth, true);
        }
    }

    /**
     * Does nothing when no row is recorded as open.
     */
    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.moveTo(0, true);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchState = UNDECIDED;
            // pointToPosition returns -1 when the point hits no row. The index then goes out of
            // range, getChildAt returns null and touchRow becomes null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = child instanceof MenuRow && ((MenuRow) child).menu != null ? (MenuRow) child : null;
            // Touching any other row, or no row, closes the open row at once. Touching the open
            // row leaves it open so it can be dragged shut.
            if (openRow != null && openRow != touchRow) {
                smoothCloseMenu();
            }
            // Read from the current translation, which is the in-between value if an animation is
            // still running.
            startOffset = touchRow == null ? 0 : touchRow.offset();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // Returning true takes the gesture from the child: the child gets ACTION_CANCEL and
            // later events go to onTouchEvent.
            return true;
        }
        // Otherwise ListView applies its own intercept rules for scrolling.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Decides once per gesture: a mostly horizontal move past the touch slop on a row with a menu
     * is a swipe; a vertical one first is a scroll.
     */
    private boolean startsSwipe(MotionEvent ev) {
        // Only a row with a menu can swipe. With touchRow null the state stays UNDECIDED and this
        // keeps returning false.
        if (touchState == UNDECIDED && touchRow != null) {
            float dx = Math.abs(ev.getX() - downX);
            float dy = Math.abs(ev.getY() - downY);
            // Vertical wins ties. With a slop of 8, dx 12 and dy 12 is a scroll, while dx 20 and
            // dy 5 is a swipe.
            if (dy > touchSlop && dy >= dx) {
                touchState = NOT_SWIPING;
            } else if (dx > touchSlop) {
                touchState = SWIPING;
                // The list drops the touch as a tap, long press or scroll.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // Calls super directly so that this class's onTouchEvent, which now sees SWIPING,
                // does not take the cancel as a swipe event.
                super.onTouchEvent(cancel);
                // The copy came from MotionEvent's pool and is returned to it here.
                cancel.recycle();
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.clear();
            }
        }
        // Stays true for every later event of the gesture once it is a swipe, not only for the
        // move that decided it.
        return touchState == SWIPING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Events go to ListView until the gesture is a swipe. When no child took the touch, later
        // events skip onInterceptTouchEvent and come straight here, so a MOVE can still start the
        // swipe at this point.
        if (touchState != SWIPING && !(action == MotionEvent.ACTION_MOVE && startsSwipe(ev))) {
            return super.onTouchEvent(ev);
        }
        // velocityTracker is not null here, because startsSwipe obtains it on the way to SWIPING.
        velocityTracker.addMovement(ev);
        if (action == MotionEvent.ACTION_MOVE) {
            // Dragging left opens the row. Down at x 300, finger now at 240 and startOffset 0
            // gives 60 px open; moveTo clamps the result to between 0 and menuWidth.
            touchRow.moveTo(startOffset + downX - ev.getX(), false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 1000 gives pixels per second, the same unit as minFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000);
            float velocity = velocityTracker.getXVelocity();
            // A fast release decides by direction: leftward velocity is negative, so it opens. A
            // slow release decides by position: with a 240 px menu, an offset above 120 opens.
            // ACTION_CANCEL settles the same way.
            boolean open = Math.abs(velocity) > minFlingVelocity ? velocity < 0 : touchRow.offset() > touchRow.menuWidth / 2f;
            touchRow.moveTo(open ? touchRow.menuWidth : 0, true);
            openRow = open ? touchRow : null;
            // Until the next ACTION_DOWN, events go back to ListView.
            touchState = NOT_SWIPING;
        }
        // Every event of a swipe is consumed, so ListView neither scrolls nor clicks during it.
        return true;
    }

    /**
     * A row: the adapter's view with the menu laid beside it, out of sight to the right. Opening
     * moves both to the left by up to the menu width.
     */
    private class MenuRow extends FrameLayout {
        private View content;
        private LinearLayout menuView;
        private SwipeMenu menu;
        /**
         * Total width of the menu items in pixels, added up in setMenu; it is also the largest
         * offset moveTo allows.
         */
        private int menuWidth;
        /**
         * Adapter position last bound by getView. Because rows are reused, it is read when an item
         * is tapped, which gives the item now shown.
         */
        private int position;

        MenuRow(Context context, View content) {
            super(context);
            setContent(content);
        }

        /**
         * Removing the old content first keeps one content child. Index 0 keeps the content drawn
         * below the menu view. The width always fills the row, while the height comes from the
         * view's own layout params, or wraps when it has none.
         */
        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            addView(view, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        }

        /**
         * Called once per MenuRow, from getView while menu is still null. The menu view is added
         * after the content, so it draws on top.
         */
        void setMenu(final SwipeMenu menu) {
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getTitle());
                tv.setTextSize(item.getTitleSize());
                tv.setTextColor(item.getTitleColor());
                tv.setBackground(item.getBackground());
                // The click listener needs an effectively final copy of the loop index.
                final int index = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, or a listener returning false, the open row is closed
                        // after the tap.
                        if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            smoothCloseMenu();
                        }
                    }
                });
                // Each item gets its own pixel width and the full row height.
                menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            // Gravity END puts the menu at the row's right edge. moveTo(0) then shifts it a
            // further menuWidth to the right, out of sight.
            addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            moveTo(0, false);
        }

        float offset() {
            // The content moves left to open, so the negated translation is the open distance, 0
            // when closed.
            return -content.getTranslationX();
        }

        /**
         * Both views move by the same amount. With a 200 px menu at offset 80, the content sits at
         * -80 and the menu at 120, so the menu's left edge meets the content's right edge.
         */
        void moveTo(float offset, boolean animate) {
            if (menu == null) {
                return;
            }
            // Clamped to the menu: with menuWidth 200, an offset of 250 becomes 200 and -10
            // becomes 0.
            offset = Math.max(0, Math.min(menuWidth, offset));
            // Running animations are cancelled first so a drag does not fight an earlier settle
            // animation.
            content.animate().cancel();
            menuView.animate().cancel();
            if (animate) {
                content.animate().translationX(-offset).setDuration(ANIM_DURATION);
                menuView.animate().translationX(menuWidth - offset).setDuration(ANIM_DURATION);
            } else {
                content.setTranslationX(-offset);
                menuView.setTranslationX(menuWidth - offset);
            }
        }
    }

    /**
     * Hands out the adapter's rows wrapped in MenuRows; everything else goes to the adapter, so its
     * notifyDataSetChanged() reaches the list.
     */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // View types pass through unchanged, so ListView's recycler hands back a MenuRow whose
            // content came from the same view type of the wrapped adapter.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                // The wrapped adapter gets the old content as its convertView, so it can rebind it
                // in place. If it returns a different view, that view replaces the content.
                View view = adapter.getView(position, row.content, parent);
                if (view != row.content) {
                    row.setContent(view);
                }
                // A reused row starts closed.
                if (row == openRow) {
                    // Dropping it here keeps openRow from pointing at a row that now shows another
                    // item.
                    openRow = null;
                }
                row.moveTo(0, false);
            } else {
                row = new MenuRow(getContext(), adapter.getView(position, null, parent));
            }
            // The menu is built once per MenuRow and kept when the row is reused. create gets no
            // position, so a menu cannot depend on the item, and a creator set later only reaches
            // rows that had no menu.
            if (row.menu == null && menuCreator != null) {
                SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                row.setMenu(menu);
            }
            row.position = position;
            return row;
        }
    }
}
