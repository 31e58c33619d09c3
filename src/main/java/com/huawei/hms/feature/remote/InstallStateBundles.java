/*
 * Static helpers that pack module names and InstallState objects into Bundles under fixed string
 * keys. Each state becomes its own nested Bundle. statesToBundle wraps a list of these under
 * "states", and toBundle wraps a single one under "state". moduleNamesToBundle and getModuleNames
 * form a write/read pair on the "moduleNames" key.
 */
package com.huawei.hms.feature.remote;

import android.os.Bundle;

import com.huawei.hms.feature.model.InstallState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InstallStateBundles {
    public static Bundle moduleNamesToBundle(Collection<String> collection) {
        Bundle bundle = new Bundle();
        // The cast requires an ArrayList at runtime; passing any other Collection, such as a
        // HashSet, throws ClassCastException here.
        bundle.putStringArrayList("moduleNames", (ArrayList) collection);
        return bundle;
    }

    public static ArrayList<String> getModuleNames(Bundle bundle) {
        return bundle.getStringArrayList("moduleNames");
    }

    private static Bundle installStateToBundle(InstallState installState) {
        Bundle bundle = new Bundle();
        bundle.putInt("session_id", installState.sessionId());
        bundle.putInt("status", installState.status());
        bundle.putInt("error_code", installState.errorCode());
        bundle.putLong("bytes_downloaded", installState.bytesDownloaded());
        bundle.putLong("total_bytes_to_download", installState.totalBytesToDownload());
        // Both lists carry the same ArrayList cast requirement, and the key "module_names" differs
        // from "moduleNames", so getModuleNames cannot read names from a state bundle.
        bundle.putStringArrayList("module_names", (ArrayList) installState.moduleNames());
        bundle.putStringArrayList("languages", (ArrayList) installState.languages());
        bundle.putParcelable("user_confirmation_intent", installState.resolutionIntent());
        return bundle;
    }

    public static Bundle statesToBundle(List<InstallState> list) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        for (InstallState installState : list) {
            bundles.add(installStateToBundle(installState));
        }
        Bundle bundle = new Bundle();
        // An empty input list still yields a Bundle, holding an empty "states" list.
        bundle.putParcelableArrayList("states", bundles);
        return bundle;
    }

    public static Bundle toBundle(InstallState installState) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", installStateToBundle(installState));
        return bundle;
    }
}
