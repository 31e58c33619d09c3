/*
 * Exercises the manager that FeatureInstallManagerFactory creates for an app whose package lists
 * the splits "a", "b" and "config.xhdpi" and which holds the dynamic-install permission. Modules
 * that are already installed are answered locally with result 0 and a status-5 state posted to the
 * main looper. A delayed uninstall makes a module count as missing, so its request goes to the
 * market service, which fails here because binding is declared impossible. Registering a listener
 * registers receivers for both market action prefixes, which turn broadcasts into InstallState
 * objects delivered on the main thread; unregistering removes them again.
 */
package com.huawei.hms.feature.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.feature.install2.LocalApkInstallReceiver;
import com.huawei.hms.feature.listener.InstallStateListener;
import com.huawei.hms.feature.model.CommonInstallException;
import com.huawei.hms.feature.model.FeatureInstallRequest;
import com.huawei.hms.feature.model.InstallState;
import com.huawei.hms.feature.session.AgreementConfirmParser;
import com.huawei.hms.feature.session.InstallConfirmParser;
import com.huawei.hms.feature.tasks.FeatureTask;
import com.huawei.hms.feature.util.InstallStatusMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeatureInstallManagerTest {
    /**
     * Broadcast action prefixes of the two market sources; every test broadcast is a prefix
     * followed by a suffix such as INSTALL_COMPLETED.
     */
    private static final String APPGALLERY = "com.huawei.appgallery.dynamic.action.";
    private static final String HWOUC = "com.huawei.hwouc.dynamic.action.";

    private Application app;
    private FeatureInstallManager manager;
    private final List<InstallState> states = new ArrayList<>();
    /**
     * The assertion fails the test if a state is ever delivered off the main looper, and the
     * failure surfaces when the looper is idled.
     */
    private final InstallStateListener listener = state -> {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        states.add(state);
    };

    @Before
    public void setUp() throws Exception {
        // The receiver is a process-wide singleton; each test starts from a fresh one.
        Field instance = LocalApkInstallReceiver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Seeded before the manager is created; "config.xhdpi" is a configuration split, which
        // getAllInstalledModules must leave out.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).splitNames =
                new String[] {"a", "b", "config.xhdpi"};
        shadowOf(app).grantPermissions("com.huawei.appmarket.permission.dynamic_install");
        manager = FeatureInstallManagerFactory.create(app);
    }

    private static FeatureInstallRequest request(String... modules) {
        FeatureInstallRequest.Builder builder = FeatureInstallRequest.newBuilder();
        for (String module : modules) {
            builder.addModule(module);
        }
        return builder.build();
    }

    @Test
    public void createGivesLocalManager() {
        assertTrue(manager instanceof FeatureInstallManagerImpl);
    }

    @Test
    public void installFeatureForInstalledModulesAnswersZeroAndNotifiesOnMainThread() {
        manager.registerInstallListener(listener);
        // The result is ready immediately, but the listener is still empty: the notification is
        // posted to the main looper and arrives only when the looper is idled.
        assertEquals(Integer.valueOf(0), manager.installFeature(request("a", "b")).getResult());
        assertTrue(states.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, states.size());
        assertEquals(5, states.get(0).status());
        assertEquals(Arrays.asList("a", "b"), states.get(0).moduleNames());
    }

    @Test
    public void getAllInstalledModulesLeavesOutConfigSplits() {
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), manager.getAllInstalledModules());
    }

    @Test
    public void delayedUninstallMakesModulesReadAsNotInstalled() throws Exception {
        // Declaring the service action unbindable makes any request that must go to the market
        // fail instead of hanging.
        shadowOf(app).declareActionUnbindable("com.huawei.appgallery.dynamic.action.DynamicService");
        manager.delayedUninstallFeature(Collections.singletonList("a"));
        FeatureTask<Integer> task = manager.installFeature(request("a"));
        // Not answered locally any more: it goes to the market, which can't be bound here.
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            Thread.sleep(10);
        }
        assertTrue(task.getException() instanceof CommonInstallException);
        // "b" was never deferred, so it is still answered locally with 0.
        assertEquals(Integer.valueOf(0), manager.installFeature(request("b")).getResult());
    }

    /**
     * Sets the action on the intent, broadcasts it, and idles the main looper so the receiver and
     * listener run; it returns the newest state and throws if none has arrived.
     */
    private InstallState send(String action, Intent intent) {
        app.sendBroadcast(intent.setAction(action));
        shadowOf(Looper.getMainLooper()).idle();
        return states.get(states.size() - 1);
    }

    /**
     * Market receivers are recognised by a filter holding the INSTALL_COMPLETED action of the
     * first prefix.
     */
    private List<BroadcastReceiver> marketReceivers() {
        List<BroadcastReceiver> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(APPGALLERY + "INSTALL_COMPLETED")) {
                receivers.add(wrapper.broadcastReceiver);
            }
        }
        return receivers;
    }

    @Test
    public void marketBroadcastsReachListenersAsParsedStates() {
        manager.registerInstallListener(listener);
        PendingIntent resolution = PendingIntent.getActivity(app, 0, new Intent("confirm"), PendingIntent.FLAG_IMMUTABLE);
        // Both sources must parse the same way, so every step below runs once for each prefix.
        for (String source : new String[] {APPGALLERY, HWOUC}) {
            Bundle progress = new Bundle();
            // Extra keys carry a type prefix such as "int." or "long."; the market's running
            // status maps to status 2, with 40 of 100 bytes downloaded.
            progress.putInt("int.status", InstallStatusMapper.MARKET_RUNNING);
            progress.putLong("long.receivedSize", 40);
            progress.putLong("long.fileSize", 100);
            progress.putStringArrayList("ArrayList<String>.features", new ArrayList<>(Collections.singletonList("a")));
            InstallState state = send(source + "DOWNLOAD_PROGRESS",
                    new Intent().putExtra("int.sessionId", 7).putExtra("int.result", 0).putExtra("Bundle.state", progress));
            // 40L and 100L must be longs, or they would not equal the byte counts inside the mixed
            // list.
            assertEquals(Arrays.asList(7, 2, 40L, 100L), Arrays.asList(state.sessionId(), state.status(),
                    state.bytesDownloaded(), state.totalBytesToDownload()));
            assertEquals(Collections.singletonList("a"), state.moduleNames());

            state = send(source + "DOWNLOAD_COMPLETED", new Intent().putExtra("int.result", 0)
                    .putParcelableArrayListExtra("ArrayList<Uri>.apkUris",
                            new ArrayList<>(Collections.singletonList(Uri.parse("file:///data/app/x/a.apk")))));
            assertEquals(3, state.status());
            // The split id is the last path segment of the APK URI, carried in the state's
            // internal intents.
            assertEquals("a.apk", state.mInternalIntents.get(0).getStringExtra("split_id"));

            // Result 0 maps to status 5, while result 1 with installStatus -4 maps to status 6 and
            // passes -4 through as errorCode.
            assertEquals(5, send(source + "INSTALL_COMPLETED", new Intent().putExtra("int.result", 0)).status());
            Bundle failure = new Bundle();
            failure.putInt("int.installStatus", -4);
            state = send(source + "INSTALL_COMPLETED", new Intent().putExtra("int.result", 1).putExtra("Bundle.state", failure));
            assertEquals(Arrays.asList(6, -4), Arrays.asList(state.status(), state.errorCode()));

            // An install confirmation becomes status 8 and keeps the same PendingIntent, and an
            // agreement confirmation becomes status 10.
            state = send(source + "INSTALL_CONFIRM", new Intent().putExtra("PendingIntent.resolution", resolution));
            assertEquals(8, state.status());
            assertEquals(resolution, state.resolutionIntent());
        }
        assertEquals(10, send(APPGALLERY + "AGREEMENT_CONFIRM",
                new Intent().putExtra("PendingIntent.resolution", resolution)).status());
        // Snapshot taken so that the unknown action and the broadcast sent after unregistering can
        // be shown to add no state.
        int count = states.size();

        // An unknown action delivered straight to a receiver must be ignored without throwing.
        marketReceivers().get(0).onReceive(app, new Intent(APPGALLERY + "UNKNOWN"));
        manager.unregisterInstallListener(listener);
        assertTrue(marketReceivers().isEmpty());
        app.sendBroadcast(new Intent(APPGALLERY + "INSTALL_COMPLETED").putExtra("int.result", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, states.size());
    }

    @Test
    public void unknownAppSourceRegistersNoReceiverAndUnregistersCleanly() {
        // With app_source set to "other", registering a listener adds no market receivers, and
        // unregistering leaves no receivers at all.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.huawei.hms.feature.app_source", "other");
        manager.registerInstallListener(listener);
        assertTrue(marketReceivers().isEmpty());
        manager.unregisterInstallListener(listener);
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void triggerUserConfirmStartsResolutionOfConfirmationStatesOnly() throws Exception {
        // The activity is built but not created, which is enough to record intent-sender requests.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PendingIntent resolution = PendingIntent.getActivity(app, 0, new Intent("confirm"), PendingIntent.FLAG_IMMUTABLE);
        Intent message = new Intent().putExtra("PendingIntent.resolution", resolution);
        InstallState confirm = new InstallConfirmParser().parseState(message);

        assertTrue(manager.triggerUserConfirm(confirm, activity, 3));
        // The resolution of a confirmation state is started through its IntentSender with the
        // given request code.
        assertEquals(resolution.getIntentSender(), shadowOf(activity).getLastIntentSenderRequest().intentSender);
        assertTrue(manager.triggerUserConfirm(new AgreementConfirmParser().parseState(message), activity, 4));
        assertEquals(4, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // A state made from confirm by makeSessionState(5, 0) is not a confirmation state, so
        // false is returned and no new request is made: the last request code stays 4.
        assertFalse(manager.triggerUserConfirm(confirm.makeSessionState(5, 0), activity, 5));
        assertEquals(4, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }
}
