/*
 * Builds the dialog's whole content in code, in the constructor: a vertical, centred LinearLayout
 * holding a ProgressBar and a hidden TextView. Because of this, show(String) only has to set the
 * text and toggle its visibility before showing the dialog.
 */
package com.alsavo.wecall.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner with an optional message under it. show() keeps the last message;
 * show(String) sets it first (an empty one hides the text).
 */
public class CustomProgressDialog extends Dialog {
    private final TextView message;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 16 dp in pixels. With density 2.0 it gives 32 px of padding around the content
        // and 16 px above the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(0, pad / 2, 0, 0);
        // The message stays hidden until show(String) gets a non-empty one, so a plain show()
        // right after construction shows only the spinner.
        message.setVisibility(View.GONE);
        layout.addView(message);
        setContentView(layout);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    public void show(String info) {
        message.setText(info);
        message.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
        show();
    }
}
