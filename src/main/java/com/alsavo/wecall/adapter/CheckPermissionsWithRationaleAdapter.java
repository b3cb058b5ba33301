/*
 * Turns a permission denial into a confirm/cancel dialog. The constructors store the rationale
 * text and the two callbacks, and onPermissionDenied passes them to the static showRationale. The
 * single-permission adapter calls the same method with a null cancel, so both listener kinds share
 * one dialog and the same no-activity behaviour.
 */
package com.alsavo.wecall.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import com.alsavo.wecall.R;
import com.alsavo.wecall.uitls.ActivityManager;

/**
 * Listener for several permissions: subclasses handle the grant in onAllPermissionOk. On a denial
 * the rationale is shown in a dialog on the current activity; confirming runs retry (usually
 * asking again), cancelling runs cancel when one was given. With no activity open, cancel runs.
 */
public abstract class CheckPermissionsWithRationaleAdapter implements CheckRequestPermissionsListener {

    private final String rationaleMessage;
    private final Runnable retryRunnable;
    /**
     * Null means cancelling only closes the dialog, and nothing runs when no activity is
     * available.
     */
    private final Runnable cancelRunnable;

    public CheckPermissionsWithRationaleAdapter(String rationaleMessage, Runnable retryRunnable) {
        this(rationaleMessage, retryRunnable, null);
    }

    public CheckPermissionsWithRationaleAdapter(String rationaleMessage, Runnable retryRunnable, Runnable cancelRunnable) {
        this.rationaleMessage = rationaleMessage;
        this.retryRunnable = retryRunnable;
        this.cancelRunnable = cancelRunnable;
    }

    @Override
    public void onPermissionDenied(Permission[] refusedPermissions) {
        showRationale(rationaleMessage, retryRunnable, cancelRunnable);
    }

    /**
     * Package-private so the single-permission listener can reuse it. retry must be non-null,
     * because the confirm button calls it without a check.
     */
    static void showRationale(String message, final Runnable retry, final Runnable cancel) {
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        // A dialog needs a live activity window; without one the denial is handled as a cancel.
        if (activity == null || activity.isFinishing()) {
            if (cancel != null) {
                cancel.run();
            }
            return;
        }
        // Because the dialog cannot be cancelled, back or an outside touch does not dismiss it, so
        // one of the two buttons always decides.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retry.run();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel != null) {
                            cancel.run();
                        }
                    }
                })
                .show();
    }
}
