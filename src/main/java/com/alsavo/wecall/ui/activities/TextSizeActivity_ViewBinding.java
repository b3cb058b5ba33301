/*
 * Finds the font slider and the eight sample TextViews of TextSizeActivity by ID and stores them
 * in its annotated fields; unbind sets those fields back to null. No listeners are attached here,
 * because the activity sets the slider's listener itself. Every lookup is required and typed, so a
 * missing ID or a wrong view class throws an IllegalStateException that names the field.
 */
package com.alsavo.wecall.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsavo.wecall.R;
import com.alsavo.wecall.views.fontsliderbar.FontSliderBar;

public class TextSizeActivity_ViewBinding implements Unbinder {
    private TextSizeActivity target;

    /**
     * The decor view is the search root, so the activity's layout must already be inflated.
     */
    public TextSizeActivity_ViewBinding(TextSizeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TextSizeActivity_ViewBinding(TextSizeActivity target, View source) {
        this.target = target;

        target.fontSliderBar = Utils.findRequiredViewAsType(source, R.id.fontSliderBar, "field 'fontSliderBar'", FontSliderBar.class);
        target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
        target.keybordArea1 = Utils.findRequiredViewAsType(source, R.id.keybord_area1, "field 'keybordArea1'", TextView.class);
        target.callDay1 = Utils.findRequiredViewAsType(source, R.id.call_day1, "field 'callDay1'", TextView.class);
        target.callTime1 = Utils.findRequiredViewAsType(source, R.id.call_time1, "field 'callTime1'", TextView.class);
        target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
        target.keybordArea2 = Utils.findRequiredViewAsType(source, R.id.keybord_area2, "field 'keybordArea2'", TextView.class);
        target.callDay2 = Utils.findRequiredViewAsType(source, R.id.call_day2, "field 'callDay2'", TextView.class);
        target.callTime2 = Utils.findRequiredViewAsType(source, R.id.call_time2, "field 'callTime2'", TextView.class);
    }

    @Override
    public void unbind() {
        TextSizeActivity target = this.target;
        // Only one unbind is allowed per binding. The target is cleared first, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fontSliderBar = null;
        target.name1 = null;
        target.keybordArea1 = null;
        target.callDay1 = null;
        target.callTime1 = null;
        target.name2 = null;
        target.keybordArea2 = null;
        target.callDay2 = null;
        target.callTime2 = null;
    }
}
