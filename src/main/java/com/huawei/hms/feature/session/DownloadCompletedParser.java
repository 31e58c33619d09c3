/*
 * Converts a download-completed message intent into a session InstallState. A result other than 0
 * yields status 6. A result of 0 yields status 3, plus the feature and language lists from the
 * "Bundle.state" extra and one split-file intent per delivered APK Uri. Every branch nests the
 * fields under "state" and passes them to InstallState.makeSessionState.
 */
package com.huawei.hms.feature.session;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.hms.feature.install2.InstallStateParser;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadCompletedParser implements InstallStateParser {

    private static final String TAG = "LocalApk-" + DownloadCompletedParser.class.getSimpleName();

    @Override
    public InstallState parseState(Intent messageIntent) {
        Bundle bundle = new Bundle();
        SafeIntent safeIntent = new SafeIntent(messageIntent);
        int sessionId = safeIntent.getIntExtra("int.sessionId", -1);
        bundle.putInt("session_id", sessionId);

        int result = safeIntent.getIntExtra("int.result", -1);
        Logger.info(TAG, "DownloadComplete result: " + result);
        // Any non-zero result counts as failure, including the -1 default when "int.result" is
        // missing. The market status and interrupt reason are only logged, so the status is 6
        // whether or not "Bundle.state" is present.
        if (result != 0) {
            Bundle stateMapBundle = safeIntent.getBundleExtra("Bundle.state");
            if (stateMapBundle != null) {
                SafeBundle safeBundle = new SafeBundle(stateMapBundle);
                int status = safeBundle.getInt("int.status");
                int interruptReason = safeBundle.getInt("int.interruptReason");
                bundle.putInt("status", 6);
                Logger.info(TAG, "Download staus :" + status + ",interruptReason:" + interruptReason);
            } else {
                bundle.putInt("status", 6);
            }
        } else {
            bundle.putInt("status", 3);
            Bundle params = safeIntent.getBundleExtra("Bundle.state");
            // Without "Bundle.state" the success state carries no module or language lists, but
            // split-file intents can still be added below.
            if (params != null) {
                SafeBundle safeBundle = new SafeBundle(params);
                bundle.putStringArrayList("module_names",
                        safeBundle.getStringArrayList("ArrayList<String>.features"));
                bundle.putStringArrayList("languages",
                        safeBundle.getStringArrayList("ArrayList<String>.languages"));
            }

            // Each Uri becomes an Intent whose data is the Uri and whose "split_id" is the text
            // after the last separator. For example, the path "/files/feature1.apk" has its last
            // "/" at index 6, so the substring starts at 7 and gives "feature1.apk".
            List<Uri> uris = safeIntent.getParcelableArrayListExtra("ArrayList<Uri>.apkUris");
            if (uris != null && uris.size() > 0) {
                Logger.info(TAG, "get apk uris from market. size is :" + uris.size());
                ArrayList<Intent> splitFileIntents = new ArrayList<>(uris.size());
                for (int i = 0; i < uris.size(); i++) {
                    Intent splitFileIntent = new Intent();
                    splitFileIntent.setData(uris.get(i));
                    String path = uris.get(i).getPath();
                    int index = path.lastIndexOf(File.separator) + 1;
                    String splitId = SafeString.substring(path, index);
                    splitFileIntent.putExtra("split_id", splitId);
                    splitFileIntents.add(splitFileIntent);
                }
                // The list is stored only when at least one Uri arrived, so an absent or empty
                // extra leaves "split_file_intents" unset rather than empty.
                bundle.putParcelableArrayList("split_file_intents", splitFileIntents);
            }

        }

        Bundle data = new Bundle();
        data.putParcelable("state", bundle);
        return InstallState.makeSessionState(data);
    }

}
