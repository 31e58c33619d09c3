/*
 * Converts status bundles from an installer into the key layout that
 * InstallState.getStateFromBundle reads, for either one session or a list of them. Raw keys such
 * as int.status are renamed to keys such as status, and the raw status is mapped by stage through
 * InstallStatusMapper before it is stored.
 */
package com.huawei.hms.feature.install2;

import android.os.Bundle;

import com.huawei.hms.feature.util.InstallStatusMapper;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

public class InstallStateBundles {
    private static final String TAG = InstallState.class.getSimpleName();

    /**
     * The outer bundle must be non-null; only a missing nested state bundle is tolerated, and it
     * becomes an empty bundle.
     */
    public static InstallState parseSessionState(Bundle bundle) {
        return InstallState.getStateFromBundle(toStateBundle(bundle.getParcelable("Bundle.state")));
    }

    public static List<InstallState> parseSessionStateList(Bundle bundle) {
        ArrayList<Bundle> list = bundle.getParcelableArrayList("ArrayList<Bundle>.states");
        // A missing or empty list gives an empty result rather than null; null entries inside the
        // list still produce a state, built from an empty bundle.
        if (list == null || list.size() == 0) {
            Logger.error(TAG, "Get session state list info form bundle failed..");
            return new ArrayList<>();
        }
        List<InstallState> sessionsInfo = new ArrayList<>();
        for (Bundle stateBundle : list) {
            sessionsInfo.add(InstallState.getStateFromBundle(toStateBundle(stateBundle)));
        }
        return sessionsInfo;
    }

    private static Bundle toStateBundle(Bundle bundle) {
        Bundle out = new Bundle();
        if (bundle == null) {
            Logger.error(TAG, "Get state info form bundle failed.");
            return out;
        }
        SafeBundle safeBundle = new SafeBundle(bundle);
        // A missing stage counts as the download stage; any other value is treated as install.
        int stage = safeBundle.getInt("int.stage", InstallStatusMapper.STAGE_DOWNLOAD);
        out.putInt("session_id", safeBundle.getInt("int.sessionId"));

        // The raw int.status is read again below for mapErrorCode and logging; only the mapped
        // value is stored as status.
        int status = InstallStatusMapper.mapStatus(safeBundle.getInt("int.status"),stage);
        out.putInt("status", status);

        if (InstallStatusMapper.STAGE_DOWNLOAD == stage) {
            out.putLong("bytes_downloaded", safeBundle.getLong("long.receivedSize"));
            out.putLong("total_bytes_to_download", safeBundle.getLong("long.fileSize"));
            // Only a mapped status of 6 adds error_code in the download stage; other download
            // statuses carry byte counts only.
            if(6 == status){
                //下载失败，返回失败的原因
                out.putInt("error_code", InstallStatusMapper.mapErrorCode(safeBundle.getInt("int.status")));
                Logger.warn(TAG,"Download  failed, status:"+ safeBundle.getInt("int.status"));
                Logger.warn(TAG,"Download  failed, interruptReason:"+ safeBundle.getInt("int.interruptReason"));
            }
        } else {
            // In the install stage a zero installStatus, which is also the default when the key is
            // absent, adds no error_code.
            int errorCode = safeBundle.getInt("int.installStatus", 0);
            Logger.warn(TAG,"Install status: package manager code:" + errorCode + " -default value is 0" );
            //安装失败，返回失败的原因
            if(0 != errorCode)
                out.putInt("error_code", errorCode);
        }
        out.putStringArrayList("module_names", safeBundle.getStringArrayList("ArrayList<String>.features"));
        out.putStringArrayList("languages", safeBundle.getStringArrayList("ArrayList<String>.languages"));
        return out;
    }
}
