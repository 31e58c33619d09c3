/*
 * Binds the install manager to an in-process DynamicCoreService that offers feature_a and
 * feature_b, by mapping SERVICE_INTENT to MARKET on the shadow application. Tasks complete on a
 * connector thread, while binding, broadcasts and listener calls run on the main looper, so await
 * polls the task and can idle that looper. The listener collects every state for the assertions.
 * The tests cover install progress, refusal, abort, listing of all sessions, deferred install and
 * uninstall, and a failed bind. They also show that a service bound under a component of another
 * package leaves the task incomplete.
 */
package com.huawei.hms.feature.remote2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.huawei.appgallery.dynamiccore.service.DynamicCoreService;
import com.huawei.hms.feature.install.FeatureInstallManager;
import com.huawei.hms.feature.install.FeatureInstallManagerFactory;
import com.huawei.hms.feature.install2.LocalApkInstallReceiver;
import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.CommonInstallException;
import com.huawei.hms.feature.model.FeatureInstallException;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.tasks.FeatureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The install manager's jobs against the market stand-in, bound through Robolectric's shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureClientTest {
    static final String ACTION = "com.huawei.appgallery.dynamic.action.DynamicService";
    static final Intent SERVICE_INTENT = new Intent(ACTION).setPackage("com.huawei.appmarket");
    static final ComponentName MARKET = new ComponentName("com.huawei.appmarket",
        "com.huawei.appgallery.dynamiccore.service.DynamicCoreService");

    private Application app;
    private DynamicCoreService market;
    private FeatureInstallManager manager;
    /**
     * Synchronized because the listener adds to it while the test thread reads it.
     */
    private final List<InstallState> states = Collections.synchronizedList(new ArrayList<InstallState>());
    private final InstallStateListener listener = states::add;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The receiver is a process-wide singleton; each test's application gets its own.
        Field instance = LocalApkInstallReceiver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Only these two modules are installable; any other name, such as "feature_x", is refused.
        market = new DynamicCoreService(app, "feature_a", "feature_b");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(SERVICE_INTENT, MARKET, market);
        manager = FeatureInstallManagerFactory.create(app);
        manager.registerInstallListener(listener);
    }

    /**
     * Waits for the connector thread; idleMain also runs the main thread's work (binding,
     * broadcasts, listeners) while waiting and after.
     */
    static <T> FeatureTask<T> await(FeatureTask<T> task, boolean idleMain) throws InterruptedException {
        // Waits at most 300 × 10 ms = 3 s and returns the task even if it is incomplete, so
        // callers check completion where it matters.
        for (int i = 0; i < 300 && !task.isComplete(); i++) {
            if (idleMain) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(10);
        }
        if (idleMain) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return task;
    }

    private FeatureTask<Integer> install(String... modules) throws InterruptedException {
        FeatureInstallRequest.Builder builder = FeatureInstallRequest.newBuilder();
        for (String module : modules) {
            builder.addModule(module);
        }
        return await(manager.installFeature(builder.build()), true);
    }

    private List<Integer> statuses() {
        List<Integer> statuses = new ArrayList<>();
        for (InstallState state : states) {
            statuses.add(state.status());
        }
        return statuses;
    }

    @Test
    public void installFeatureGetsSessionAndListenerSeesDownloadAndInstall() throws Exception {
        FeatureTask<Integer> task = install("feature_a");

        assertEquals(Integer.valueOf(1), task.getResult());
        // States 2, 3 and 5 are the same statuses that download progress, download completion and
        // install completion map to.
        assertEquals(Arrays.asList(2, 3, 5), statuses());
        assertEquals(1, states.get(0).sessionId());
        assertEquals(Arrays.asList("feature_a"), states.get(0).moduleNames());
        assertTrue(states.get(0).bytesDownloaded() < states.get(0).totalBytesToDownload());
    }

    @Test
    public void refusalFailsWithMappedCodeAndAlreadyInstalledSucceedsWithZero() throws Exception {
        FeatureTask<Integer> refused = install("feature_x");
        // A refusal fails the task with a FeatureInstallException carrying -2.
        assertEquals(-2, ((FeatureInstallException) refused.getException()).getErrorCode());

        install("feature_a");
        // Cleared after the first install, so only the second install's states are counted: one
        // status 5 and result 0.
        states.clear();
        FeatureTask<Integer> again = install("feature_a");
        assertEquals(Integer.valueOf(0), again.getResult());
        assertEquals(Arrays.asList(5), statuses());
        assertEquals(Arrays.asList("feature_a"), states.get(0).moduleNames());
    }

    @Test
    public void abortCancelsTheSessionBeforeItRuns() throws Exception {
        // This call binds the service first, so later calls reach the connection without the main
        // looper being idled.
        await(manager.getAllInstallStates(), true);
        FeatureInstallRequest request = FeatureInstallRequest.newBuilder().addModule("feature_b").build();
        // Bound already: the session's steps stay queued on the main thread until it is idled.
        int sessionId = await(manager.installFeature(request), false).getResult();
        // Abort succeeds before the session's queued steps have run.
        assertTrue(await(manager.abortInstallFeature(sessionId), false).isSuccessful());

        // Idling now runs the queued steps, yet the aborted session reports status 7 and the
        // listener receives nothing.
        InstallState state = await(manager.getInstallState(sessionId), true).getResult();
        assertEquals(sessionId, state.sessionId());
        assertEquals(7, state.status());
        assertTrue(states.isEmpty());
    }

    @Test
    public void allInstallStatesListsEverySession() throws Exception {
        install("feature_a");
        install("feature_b");

        List<InstallState> all = await(manager.getAllInstallStates(), true).getResult();
        // Sessions are listed in creation order, so the second entry is the feature_b install with
        // status 5.
        assertEquals(2, all.size());
        assertEquals(Arrays.asList("feature_b"), all.get(1).moduleNames());
        assertEquals(5, all.get(1).status());
    }

    @Test
    public void delayedInstallAndUninstallReachTheMarket() throws Exception {
        List<String> modules = Arrays.asList("feature_a", "feature_b");
        assertTrue(await(manager.delayedInstallFeature(modules), true).isSuccessful());
        assertTrue(await(manager.delayedUninstallFeature(Arrays.asList("feature_b")), true).isSuccessful());

        // The market records the deferred lists in the order it received them.
        assertEquals(modules, market.getDeferredInstalls());
        assertEquals(Arrays.asList("feature_b"), market.getDeferredUninstalls());
    }

    @Test
    public void failedBindFailsWaitingTasks() throws Exception {
        shadowOf(app).declareActionUnbindable(ACTION);

        // Once binding fails, both a state query and an install fail with CommonInstallException.
        assertTrue(await(manager.getInstallState(1), true).getException() instanceof CommonInstallException);
        assertTrue(install("feature_a").getException() instanceof CommonInstallException);
    }

    @Test
    public void serviceUnderUntrustedComponentIsIgnored() throws Exception {
        // The same intent now resolves to a component in a different package, and the manager
        // never completes the task within the wait.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(SERVICE_INTENT,
            new ComponentName("com.example.fake", MARKET.getClassName()), market);

        assertFalse(await(manager.getAllInstallStates(), true).isComplete());
    }
}
