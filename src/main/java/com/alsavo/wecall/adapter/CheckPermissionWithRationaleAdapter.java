package com.alsavo.wecall.adapter;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

/**
 * Listener for one permission: subclasses handle the grant in onPermissionOk. On a denial the
 * rationale is shown as CheckPermissionsWithRationaleAdapter does; confirming runs retry,
 * cancelling only closes the dialog.
 */
public abstract class CheckPermissionWithRationaleAdapter implements CheckRequestPermissionListener {

    private final String rationaleMessage;
    private final Runnable retryRunnable;

    public CheckPermissionWithRationaleAdapter(String rationaleMessage, Runnable retryRunnable) {
        this.rationaleMessage = rationaleMessage;
        this.retryRunnable = retryRunnable;
    }

    @Override
    public void onPermissionDenied(Permission permission) {
        CheckPermissionsWithRationaleAdapter.showRationale(rationaleMessage, retryRunnable, null);
    }
}
