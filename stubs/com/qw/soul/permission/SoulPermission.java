// Stand-in for SoulPermission (com.qw.soul.permission, not served). Permissions are checked with
// ContextCompat; missing ones are asked for by a headless Fragment added to the current activity,
// and the listener gets the outcome once the system answers. The current activity comes from the
// yutils stand-in (ActivityUtil), so YUtils.init(Application) must have run.
package com.qw.soul.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;
import com.yechaoa.yutils.ActivityUtil;
import com.yechaoa.yutils.YUtils;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    private static final SoulPermission instance = new SoulPermission();

    public static SoulPermission getInstance() {
        return instance;
    }

    public Permission checkSinglePermission(String permission) {
        return new Permission(permission, ContextCompat.checkSelfPermission(YUtils.getApp(), permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    public void checkAndRequestPermissions(Permissions permissions, final CheckRequestPermissionsListener listener) {
        final String[] names = permissions.getPermissionsString();
        Runnable report = new Runnable() {
            @Override
            public void run() {
                Permission[] all = new Permission[names.length];
                List<Permission> refused = new ArrayList<>();
                for (int i = 0; i < names.length; i++) {
                    all[i] = checkSinglePermission(names[i]);
                    if (!all[i].isGranted()) {
                        refused.add(all[i]);
                    }
                }
                if (refused.isEmpty()) {
                    listener.onAllPermissionOk(all);
                } else {
                    listener.onPermissionDenied(refused.toArray(new Permission[0]));
                }
            }
        };
        for (String name : names) {
            if (!checkSinglePermission(name).isGranted()) {
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = names;
                fragment.onResult = report;
                add(fragment);
                return;
            }
        }
        report.run();
    }

    public void checkAndRequestPermission(final String permission, final CheckRequestPermissionListener listener) {
        checkAndRequestPermissions(Permissions.build(permission), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                listener.onPermissionOk(allPermissions[0]);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                listener.onPermissionDenied(refusedPermissions[0]);
            }
        });
    }

    /** Opens this app's details page in the system settings; the callback runs on coming back. */
    public void goApplicationSettings(final GoAppDetailCallBack callBack) {
        RequestFragment fragment = new RequestFragment();
        fragment.settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", YUtils.getApp().getPackageName(), null));
        fragment.onResult = new Runnable() {
            @Override
            public void run() {
                callBack.onBackFromAppDetail(fragment.data);
            }
        };
        add(fragment);
    }

    /**
     * Without a FragmentActivity on top nothing can be asked, so the outcome is reported at once
     * from the current state.
     */
    private void add(RequestFragment fragment) {
        Activity activity = ActivityUtil.getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "SoulPermission").commitAllowingStateLoss();
        } else {
            fragment.onResult.run();
        }
    }

    /** Asks for the permissions (or opens the settings intent) once added, then removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        Intent settings;
        Intent data;
        Runnable onResult;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (onResult == null) {
                // Re-created by the system: the listener of the original request is gone.
                remove();
            } else if (permissions != null) {
                requestPermissions(permissions, 1);
            } else {
                startActivityForResult(settings, 2);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            remove();
            onResult.run();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.data = data;
            remove();
            onResult.run();
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
