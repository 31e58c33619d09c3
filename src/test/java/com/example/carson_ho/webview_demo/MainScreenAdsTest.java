/*
 * Robolectric tests that start MainActivityWebkit against a label config server and check which
 * ads appear, when they appear, and what happens when they are closed. Each test inspects the
 * activity's view tree and the shared HuaWeiManager singleton. Constants fields and the manager's
 * timers are static state shared by every test. So stopAds runs before and after each test, and
 * tearDown restores the overwritten Constants values. Helpers poll the main looper for a
 * condition, find views by class or by a "close" content description, and call page methods
 * through the WebView's JavaScript bridge.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.carson_ho.webview_demo.HuaWei_SDK.Constants;
import com.example.carson_ho.webview_demo.HuaWei_SDK.HuaWeiManager;
import com.example.carson_ho.webview_demo.HuaWei_SDK.LabelUtil;
import com.example.carson_ho.webview_demo.HuaWei_SDK.LabelUtilTest;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.RewardAd;
import com.zhals.wegma.huawei.R;

import labelconfig.LabelConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * The ads that MainActivityWebkit schedules from the label switches, and the page's reward video.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenAdsTest {

    /**
     * Started fresh in setUp for each test and stopped in tearDown.
     */
    private LabelConfigServer server;
    private MainActivityWebkit main;

    @Before
    public void setUp() throws Exception {
        server = LabelUtilTest.startServer();
        // The manager is a singleton, so timers left by an earlier test could otherwise fire
        // during this one.
        stopAds();
    }

    @After
    public void tearDown() {
        stopAds();
        server.stop();
        // Tests overwrite these static fields, so they are reset from the string resources to keep
        // the next test unaffected.
        Constants.biaoqian = RuntimeEnvironment.getApplication().getString(R.string.biaoqian);
        Constants.NativeID = RuntimeEnvironment.getApplication().getString(R.string.NativeID);
    }

    @Test
    public void labelSwitchesScheduleBannerNativeAndRewardAds() throws Exception {
        main = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        // Polls up to 100 × 50 ms, which is 5 s, until the label switch reads true, and stops
        // early once it does.
        for (int i = 0; i < 100 && !LabelUtil.getInstance().labelValue(main, "ggzkg"); i++) {
            Thread.sleep(50);
        }
        // SDKManager reads the switches one second after init.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // waitFor returns wall-clock time, so the native and video delays below are measured from
        // this point.
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Constants.ggzkg);
        assertEquals(5, Constants.tpjg);
        assertEquals(2, Constants.ggkqsj);
        assertEquals(3, Constants.ysjg);
        assertEquals(3, Constants.jlspjg);

        // get(0) throws if no banner exists, so this also asserts that a banner was added.
        BannerView banner = find(BannerView.class).get(0);
        assertTrue(banner.getChildCount() > 0);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity);
        // The native ad must not be shown yet at this point.
        assertTrue(find(NativeView.class).isEmpty());

        long nativeAt = waitFor(new Check() {
            @Override
            public boolean ok() {
                return HuaWeiManager.getInstance().aNative.isShow;
            }
        }) - start;
        // Allows 200 ms of slack: a native ad at 1850 ms passes, one at 1700 ms fails.
        assertTrue("native after " + nativeAt, nativeAt >= 2000 - 200);
        assertEquals(1, find(NativeView.class).size());
        // No full-screen ad may cover the screen while the native ad is up.
        assertNull(closeControl());

        long videoAt = waitFor(new Check() {
            @Override
            public boolean ok() {
                return closeControl() != null;
            }
        }) - start;
        assertTrue("video after " + videoAt, videoAt >= 5000 - 200);
        // The full-screen ad that appeared is not the interstitial.
        assertFalse(HuaWeiManager.getInstance().interstitial.isShow);
    }

    @Test
    public void failedNativeAdGivesWayToInterstitialUntilClosed() {
        // A label config for a blocked region keeps the scheduled ads off.
        Constants.biaoqian = "blocked_region";
        main = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        Constants.ggzkg = true;
        // An empty id makes the native load fail, which this test expects to hand over to the
        // interstitial.
        Constants.NativeID = "";

        // Calls showTP directly instead of waiting for a timer.
        HuaWeiManager.getInstance().showTP();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(find(NativeView.class).isEmpty());
        assertTrue(HuaWeiManager.getInstance().interstitial.isShow);
        // If no close control exists, this throws and fails the test.
        closeControl().performClick();
        assertFalse(HuaWeiManager.getInstance().interstitial.isShow);
        assertNull(closeControl());
        // The timer is still set after the close, so scheduling continues.
        assertNotNull(HuaWeiManager.getInstance().TPTimer);
    }

    @Test
    public void closedNativeAdTakesItsContainerOffTheScreen() {
        Constants.biaoqian = "blocked_region";
        main = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        Constants.ggzkg = true;

        HuaWeiManager.getInstance().showTP();
        shadowOf(Looper.getMainLooper()).idle();
        NativeView nativeView = find(NativeView.class).get(0);
        View container = (View) nativeView.getParent();
        // Closes the ad through the close_iv view inside the native view.
        nativeView.findViewById(R.id.close_iv).performClick();

        assertFalse(HuaWeiManager.getInstance().aNative.isShow);
        // The container itself is detached, not just hidden.
        assertNull(container.getParent());
    }

    @Test
    public void pageVideoReportsSuccessOnlyWhenWatchedToReward() throws Exception {
        Constants.biaoqian = "blocked_region";
        main = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();

        callPage("showVideo");
        shadowOf(Looper.getMainLooper()).idle();
        // Stops one second short of REWARD_DURATION_MS, so closing now should report a failure.
        ShadowLooper.idleMainLooper(RewardAd.REWARD_DURATION_MS - 1000, TimeUnit.MILLISECONDS);
        closeControl().performClick();
        // Gives the close handling 300 ms to post its JavaScript call to the page.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("SDK_apk.videoFail();", shadowOf(main.mWebview).getLastEvaluatedJavascript());

        callPage("showVideo");
        shadowOf(Looper.getMainLooper()).idle();
        // This time the full duration elapses before the close, so the reward is earned.
        ShadowLooper.idleMainLooper(RewardAd.REWARD_DURATION_MS, TimeUnit.MILLISECONDS);
        closeControl().performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("SDK_apk.videoSuccess();", shadowOf(main.mWebview).getLastEvaluatedJavascript());
        assertNull(closeControl());
    }

    private interface Check {
        boolean ok();
    }

    /** Idles the main looper until the check holds; returns the time it did. */
    private static long waitFor(Check check) throws InterruptedException {
        // Polls up to 200 × 50 ms, which is 10 s. Each round drains the main looper first, so
        // callbacks posted from timer threads run before the check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) {
                return System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void stopAds() {
        Constants.ggzkg = false;
        HuaWeiManager manager = HuaWeiManager.getInstance();
        // A timer is null when it was never scheduled or was already cleared.
        for (Timer timer : new Timer[] {manager.bannerTimer, manager.TPTimer, manager.VideoTimer}) {
            if (timer != null) {
                timer.cancel();
            }
        }
        // Cleared so a later test's TPTimer assertion reflects only its own scheduling.
        manager.bannerTimer = null;
        manager.TPTimer = null;
        manager.VideoTimer = null;
    }

    /** The close control of a full-screen ad covering the screen, or null. */
    private View closeControl() {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose content description contains "close", ignoring case, and returns
        // the first one in tree order.
        main.getWindow().getDecorView().findViewsWithText(found, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    private <T extends View> List<T> find(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(main.getWindow().getDecorView(), type, found);
        return found;
    }

    /**
     * Depth-first pre-order walk that includes the root, so parents come before their children.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private void callPage(String name) throws Exception {
        // Looks up the object registered under "android". getMethod finds only public methods.
        // setAccessible lets the call succeed even when the bridge class itself is not public.
        Object bridge = shadowOf(main.mWebview).getJavascriptInterface("android");
        Method method = bridge.getClass().getMethod(name);
        method.setAccessible(true);
        method.invoke(bridge);
    }
}
