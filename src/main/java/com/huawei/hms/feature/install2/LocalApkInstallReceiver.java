/*
 * Singleton notifier that parses install broadcasts and either passes the resulting state straight
 * to listeners or hands the internal intents of a status 3 state to the internal handler. The
 * handler reports back through an InstallActionCallbackImpl, which calls postState.
 * StateUpdateTask then notifies listeners on the main thread with a rebuilt state.
 */
package com.huawei.hms.feature.install2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.feature.util.AppSourceUtil;
import com.huawei.hms.feature.util.Logger;
import com.huawei.hms.feature.model.InstallState;

public class LocalApkInstallReceiver extends InstallStateNotifier<InstallState> {
    private static InstallStateNotifier instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final InternalIntentHandler internalHandler;

    private LocalApkInstallReceiver(Context context) {
        // The handler is read from the holder once, at construction, so a handler set after the
        // first getInstance call is never used by this instance.
        this(context, InternalIntentHandlerHolder.getHandler());
    }

    private LocalApkInstallReceiver(Context context, InternalIntentHandler handler) {
        super(context);
        internalHandler = handler;
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized InstallStateNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new LocalApkInstallReceiver(context);
        }
        return instance;
    }

    private void dispatchInternalIntents(Context context, Intent intent, InstallState state) {
        if (internalHandler != null && state.mInternalIntents != null) {
            InstallActionCallbackImpl callback = new InstallActionCallbackImpl(this, state, intent, context);
            internalHandler.handleInternalIntents(state.mInternalIntents, callback);
        }
    }

    final void postState(InstallState state, int status, int errorCode) {
        // Posting to the main looper delivers callback results to listeners on the main thread,
        // whatever thread the handler reports from.
        mainHandler.post(new StateUpdateTask(this, state, status, errorCode));
    }

    @Override
    protected final void handleBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.error(TAG, "The context or intent is null.");
            return;
        }
        Logger.info(TAG,"handleBroadcast begin ...");
        InstallStateParser parser = InstallActionRegistry.parseAction(intent);
        if (parser == null) {
            return;
        }

        InstallState featureInstallSessionState = parser.parseState(intent);
        Logger.info(TAG,"featureInstallSessionState : "+featureInstallSessionState);
        if (featureInstallSessionState.status() == 3 && internalHandler != null && featureInstallSessionState.mInternalIntents != null) {
            // A system app on API level 24 skips the internal handler, and the status 3 state is
            // notified as it is.
            if(AppSourceUtil.isSystemApp(context,true) && Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
                Logger.error(TAG,"Android 7.0 return apk list ，but it is System app  ");
                notifyListeners(featureInstallSessionState);
            }else{
                dispatchInternalIntents(context, intent, featureInstallSessionState);
            }
        } else {
            notifyListeners(featureInstallSessionState);
        }
    }
}
