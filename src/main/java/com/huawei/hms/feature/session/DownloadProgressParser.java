/*
 * Converts a download-progress message intent into a session InstallState. On a non-zero result,
 * the market status from "Bundle.state" is mapped through InstallStatusMapper for the download
 * stage. If that bundle is missing, status 6 with error code -100 is set instead. On result 0, the
 * mapped status, byte counts and feature and language lists are copied from the same bundle when
 * it is present.
 */
package com.huawei.hms.feature.session;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.feature.install2.InstallStateParser;
import com.huawei.hms.feature.util.InstallStatusMapper;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

public class DownloadProgressParser implements InstallStateParser {
    private static final String TAG = "LocalApk-" + DownloadProgressParser.class.getSimpleName();

    @Override
    public InstallState parseState(Intent messageIntent) {
        Bundle bundle = new Bundle();
        SafeIntent safeIntent = new SafeIntent(messageIntent);
        int sessionId = safeIntent.getIntExtra("int.sessionId", -1);
        bundle.putInt("session_id",sessionId);

        int result = safeIntent.getIntExtra("int.result", -1);
        Logger.info(TAG,"DownloadProcess result: " + result);
        // The -1 default for a missing "int.result" lands in this failure branch.
        if (result != 0) {
            Bundle stateMapBundle = safeIntent.getBundleExtra("Bundle.state");
            if (stateMapBundle != null) {
                SafeBundle safeBundle = new SafeBundle(stateMapBundle);
                int status = safeBundle.getInt("int.status");
                int interruptReason = safeBundle.getInt("int.interruptReason");
                // The interrupt reason is read only for the log line; just the market status feeds
                // the mapped value.
                bundle.putInt("status", InstallStatusMapper.mapStatus(status, InstallStatusMapper.STAGE_DOWNLOAD));
                Logger.info(TAG,"Download staus :" + status + ",interruptReason:" + interruptReason);
            } else {
                Logger.warn(TAG, "download failed:unknown reason.....because Bundle.state from market is null.");
                bundle.putInt("status", 6);
                bundle.putInt("error_code", -100);
            }
        } else {
            // Status 2 is only a fallback: it survives only when "Bundle.state" is absent, because
            // the mapped market status below overwrites it.
            bundle.putInt("status", 2);
            Bundle stateBundle = safeIntent.getBundleExtra("Bundle.state");
            if (stateBundle != null) {
                SafeBundle safeBundle = new SafeBundle(stateBundle);
                int status = safeBundle.getInt("int.status");
                int interruptReason = safeBundle.getInt("int.interruptReason");
                bundle.putInt("status", InstallStatusMapper.mapStatus(status, InstallStatusMapper.STAGE_DOWNLOAD));
                Logger.info(TAG, "Download staus :" + status + ",interruptReason:" + interruptReason);

                // Missing sizes default to 0 received and 1 total, so dividing received by total
                // yields 0 instead of dividing by zero.
                bundle.putLong("bytes_downloaded",
                        safeBundle.getLong("long.receivedSize", 0L));
                bundle.putLong("total_bytes_to_download",
                        safeBundle.getLong("long.fileSize", 1L));
                bundle.putStringArrayList("module_names",
                        safeBundle.getStringArrayList("ArrayList<String>.features"));
                bundle.putStringArrayList("languages",
                        safeBundle.getStringArrayList("ArrayList<String>.languages"));
            }

        }

        Bundle data = new Bundle();
        data.putParcelable("state", bundle);
        return InstallState.makeSessionState(data);
    }


}
