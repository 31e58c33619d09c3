// Stand-in for the update SDK's check callback (com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack).
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 * Results of an update check.
 */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int errorCode);

    void onUpdateStoreError(int errorCode);
}
