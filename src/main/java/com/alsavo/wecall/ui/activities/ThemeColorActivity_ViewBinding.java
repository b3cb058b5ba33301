/*
 * Looks up the theme color RecyclerView by ID and stores it in ThemeColorActivity's field. The
 * lookup fails with an IllegalStateException if the view is missing or is not a RecyclerView.
 * unbind clears the field and may run only once.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;

public class ThemeColorActivity_ViewBinding implements Unbinder {
    private ThemeColorActivity target;

    /**
     * Searches from the window's decor view, so the content view must be set first.
     */
    public ThemeColorActivity_ViewBinding(ThemeColorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ThemeColorActivity_ViewBinding(ThemeColorActivity target, View source) {
        this.target = target;

        target.rcThemeColor = Utils.findRequiredViewAsType(source, R.id.rc_theme_color, "field 'rcThemeColor'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ThemeColorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcThemeColor = null;
    }
}
