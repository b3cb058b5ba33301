// Stand-in for LoadingDialog (com.wega.library.loadingDialog, JitPack only, not served): a small
// untitled dialog holding a spinning ProgressBar.
package com.wega.library.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingDialog {

    private final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
    }

    public void loading() {
        dialog.show();
    }

    public void cancel() {
        dialog.dismiss();
    }
}
