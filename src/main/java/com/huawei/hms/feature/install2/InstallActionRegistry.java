/*
 * Declares the broadcast actions the install notifier listens for and maps each incoming action to
 * the parser that turns its extras into an InstallState. createIntentFilter builds the filter used
 * when the receiver is registered, and parseAction is called for each received broadcast. The two
 * must stay in step, since an action added to the filter without a case in the switch is logged
 * and dropped. Where an action exists under both prefixes, the pair shares one parser.
 */
package com.huawei.hms.feature.install2;

import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.hms.feature.session.AgreementConfirmParser;
import com.huawei.hms.feature.session.DownloadCompletedParser;
import com.huawei.hms.feature.session.DownloadProgressParser;
import com.huawei.hms.feature.session.InstallCompletedParser;
import com.huawei.hms.feature.session.InstallConfirmParser;
import com.huawei.hms.feature.util.Logger;

public class InstallActionRegistry {
    private static final String TAG = InstallActionRegistry.class.getSimpleName();
    /**
     * Action strings are matched exactly, both by the filter and by the switch below.
     */
    public static final String ACTION_APPGALLERY_INSTALL_CONFIRM = "com.huawei.appgallery.dynamic.action.INSTALL_CONFIRM";
    public static final String ACTION_APPGALLERY_AGREEMENT_CONFIRM = "com.huawei.appgallery.dynamic.action.AGREEMENT_CONFIRM";
    public static final String ACTION_APPGALLERY_DOWNLOAD_COMPLETED = "com.huawei.appgallery.dynamic.action.DOWNLOAD_COMPLETED";
    public static final String ACTION_APPGALLERY_INSTALL_COMPLETED = "com.huawei.appgallery.dynamic.action.INSTALL_COMPLETED";
    public static final String ACTION_APPGALLERY_DOWNLOAD_PROGRESS = "com.huawei.appgallery.dynamic.action.DOWNLOAD_PROGRESS";
    public static final String ACTION_HWOUC_INSTALL_CONFIRM = "com.huawei.hwouc.dynamic.action.INSTALL_CONFIRM";
    public static final String ACTION_HWOUC_DOWNLOAD_COMPLETED = "com.huawei.hwouc.dynamic.action.DOWNLOAD_COMPLETED";
    public static final String ACTION_HWOUC_INSTALL_COMPLETED = "com.huawei.hwouc.dynamic.action.INSTALL_COMPLETED";
    public static final String ACTION_HWOUC_DOWNLOAD_PROGRESS = "com.huawei.hwouc.dynamic.action.DOWNLOAD_PROGRESS";

    /**
     * All nine actions go into one filter, so a single receiver gets every prefix; the agreement
     * action exists only under the first prefix.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        //Action of Confirmation Page
        intentFilter.addAction(ACTION_APPGALLERY_AGREEMENT_CONFIRM);
        intentFilter.addAction(ACTION_APPGALLERY_INSTALL_CONFIRM);
        intentFilter.addAction(ACTION_APPGALLERY_DOWNLOAD_PROGRESS);
        intentFilter.addAction(ACTION_APPGALLERY_DOWNLOAD_COMPLETED);
        intentFilter.addAction(ACTION_APPGALLERY_INSTALL_COMPLETED);

        intentFilter.addAction(ACTION_HWOUC_INSTALL_CONFIRM);
        intentFilter.addAction(ACTION_HWOUC_DOWNLOAD_COMPLETED);
        intentFilter.addAction(ACTION_HWOUC_DOWNLOAD_PROGRESS);
        intentFilter.addAction(ACTION_HWOUC_INSTALL_COMPLETED);
        return intentFilter;
    }

    /**
     * Returns a fresh parser on each call, so no parser state carries over between broadcasts; a
     * null intent, a null action or an unknown action yields null, which callers must check before
     * parsing.
     */
    public static InstallStateParser parseAction(Intent intent) {
        String action;
        if (intent == null || (action = intent.getAction()) == null) {
            Logger.error(TAG, "invalid intent or action: null.");
            return null;
        }
        // Paired cases map the same step from either sender to one parser, e.g. both
        // DOWNLOAD_PROGRESS actions produce a DownloadProgressParser.
        switch (action) {
            case ACTION_APPGALLERY_INSTALL_CONFIRM:
            case ACTION_HWOUC_INSTALL_CONFIRM:
                return new InstallConfirmParser();
            case ACTION_APPGALLERY_AGREEMENT_CONFIRM:
                return new AgreementConfirmParser();
            case ACTION_APPGALLERY_DOWNLOAD_COMPLETED:
            case ACTION_HWOUC_DOWNLOAD_COMPLETED:
                return new DownloadCompletedParser();
            case ACTION_APPGALLERY_DOWNLOAD_PROGRESS:
            case ACTION_HWOUC_DOWNLOAD_PROGRESS:
                return new DownloadProgressParser();
            case ACTION_APPGALLERY_INSTALL_COMPLETED:
            case ACTION_HWOUC_INSTALL_COMPLETED:
                return new InstallCompletedParser();
            default:

                Logger.error(TAG, "invalid broadcast action");
                return null;
        }
    }
}
