/*
 * Compares a list of permissions with what the app holds and asks the system for the rest.
 * verifyPermissions reduces getDenyPermissions to a yes/no answer. The output of
 * getDenyPermissions is suited as the input of requestPermissions. Results arrive in the
 * activity's permission result callback under the given request code.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests the permissions that the manifest asks for.
 */
public class PermissionUtil {

    /**
     * Both are normal permissions, which the system grants at install time.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * 是否已获得全部权限
     */
    public static boolean verifyPermissions(Activity activity, String[] permissions) {
        // An empty permissions array gives true.
        return getDenyPermissions(activity, permissions).length == 0;
    }

    /**
     * 获取未授予的权限
     */
    public static String[] getDenyPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checked against this process's own pid and uid, so the answer is for the app itself.
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Keeps the input order; a permission listed twice comes back twice.
        return denied.toArray(new String[0]);
    }

    /**
     * 申请权限；6.0以下安装时已授予，无需申请
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is requested, so no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
