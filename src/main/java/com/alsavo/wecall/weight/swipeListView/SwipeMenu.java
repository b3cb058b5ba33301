package com.alsavo.wecall.weight.swipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown, left to right, when a row of a SwipeMenuListView is swiped open.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
