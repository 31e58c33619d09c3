/*
 * Runs RemoteApkInstallerFacade in process over an application wrapped by ObjectWrapperHelper,
 * with the bind intent mapped to an in-process DynamicCoreService that offers "feature_a". Replies
 * come back through InstallCallback on another thread into volatile fields, and awaitReply polls
 * those fields and then clears them so each call reads only its own reply. The tests cover
 * install, state queries and refusal, and show that a query of all states is still answered when
 * binding fails.
 */
package com.huawei.hms.feature.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.appgallery.dynamiccore.service.DynamicCoreService;
import com.huawei.hms.feature.model.BundleKeys;
import com.huawei.hms.feature.model.InstallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The remote module's facade run in-process over a wrapped context, with the market stand-in
 * behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteApkInstallerFacadeTest {
    /**
     * Volatile because the callback thread writes these fields while the test thread polls them.
     */
    private volatile int replyId;
    private volatile Bundle reply;

    private final InstallCallback<Void> callback = new InstallCallback<Void>(null) {
        @Override
        public void onInstallFeature(int sessionId, Bundle bundle) {
            replyId = sessionId;
            reply = bundle;
        }

        @Override
        public void onGetInstallState(int sessionId, Bundle bundle) {
            replyId = sessionId;
            reply = bundle;
        }

        // Only the bundle is recorded here, so replyId keeps its value from the previous call.
        @Override
        public void onGetAllInstallStates(Bundle bundle) {
            reply = bundle;
        }
    };

    private Bundle awaitReply() throws InterruptedException {
        // Waits up to 300 × 10 ms = 3 s, idling the main looper each round so binding and posted
        // work can run.
        for (int i = 0; i < 300 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Bundle bundle = reply;
        // Cleared so that the next wait cannot return this reply again.
        reply = null;
        return bundle;
    }

    private static Bundle request(String module) {
        return InstallStateBundles.moduleNamesToBundle(new ArrayList<>(Arrays.asList(module)));
    }

    @Test
    public void installAndStateAreAnsweredThroughTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent with this action and package binds to the given component and service
        // instance; "feature_a" is the only module it names, and "feature_x" below is refused.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            new Intent("com.huawei.appgallery.dynamic.action.DynamicService").setPackage("com.huawei.appmarket"),
            new ComponentName("com.huawei.appmarket", DynamicCoreService.class.getName()),
            new DynamicCoreService(app, "feature_a"));
        RemoteApkInstallerFacade facade = new RemoteApkInstallerFacade();
        facade.create(ObjectWrapperHelper.wrap(app));

        facade.installFeature(request("feature_a"), callback);
        // A successful install replies with an empty bundle and session id 1, the first session.
        assertEquals(0, awaitReply().size());
        assertEquals(1, replyId);

        facade.getInstallState(1, callback);
        Bundle state = awaitReply().getBundle(BundleKeys.STATE);
        assertEquals(1, replyId);
        assertEquals(1, state.getInt(BundleKeys.SESSION_ID));
        assertEquals(5, state.getInt(BundleKeys.STATUS));
        assertEquals(Arrays.asList("feature_a"), state.getStringArrayList(BundleKeys.MODULE_NAMES));

        facade.installFeature(request("feature_x"), callback);
        // A refused module replies with error code -2 and session id -1.
        assertEquals(-2, awaitReply().getInt(BundleKeys.ERROR_CODE));
        assertEquals(-1, replyId);
    }

    @Test
    public void failedQueryOfAllStatesIsStillAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.huawei.appgallery.dynamic.action.DynamicService");
        RemoteApkInstallerFacade facade = new RemoteApkInstallerFacade();
        facade.create(ObjectWrapperHelper.wrap(app));

        facade.getAllInstallStates(callback);
        // Even when binding fails, a bundle arrives, and it parses to an empty list of session
        // states.
        assertTrue(InstallState.makeSessionStatesList(awaitReply()).isEmpty());
    }
}
