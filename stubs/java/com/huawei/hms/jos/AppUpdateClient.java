// Stand-in for the game services' app update client (com.huawei.hms.jos.AppUpdateClient).
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Checks the store for a newer version; with no store here the check reports none.
 */
public class AppUpdateClient {
    /** Update check status: no newer version. */
    public static final int NO_UPGRADE_INFO = 3;

    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent result = new Intent();
        result.putExtra("status", NO_UPGRADE_INFO);
        // The callback runs before checkAppUpdate returns, unlike the library, which answers after
        // querying the store.
        callBack.onUpdateInfo(result);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.i("AppUpdateClient", "no update dialog without a store");
    }
}
