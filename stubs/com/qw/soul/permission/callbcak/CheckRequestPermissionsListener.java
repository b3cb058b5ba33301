// Stand-in for SoulPermission's listener for several permissions (com.qw.soul.permission.callbcak,
// the library's own spelling; not served).
package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

public interface CheckRequestPermissionsListener {

    void onAllPermissionOk(Permission[] allPermissions);

    void onPermissionDenied(Permission[] refusedPermissions);
}
