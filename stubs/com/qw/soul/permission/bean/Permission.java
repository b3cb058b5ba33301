// Stand-in for SoulPermission's Permission bean (com.qw.soul.permission.bean, not served): one
// permission name and whether it is granted.
package com.qw.soul.permission.bean;

public class Permission {

    public final String permissionName;
    private final boolean granted;

    public Permission(String permissionName, boolean granted) {
        this.permissionName = permissionName;
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
