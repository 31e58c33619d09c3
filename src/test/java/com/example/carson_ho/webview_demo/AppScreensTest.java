/*
 * Robolectric tests of the app's first screens. The manifest launcher hands over to
 * ProtocolActivity and finishes, FirstActivity shows its logo and moves on to MainActivityWebkit
 * after a delay, and the privacy and agreement screens each load an asset page and close on their
 * agree button. Each test builds its activity directly and inspects the intents it starts instead
 * of following them.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;


import com.example.carson_ho.webview_demo.HuaWei_SDK.protocol.ProtocolActivity;
import com.zhals.wegma.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @Test
    public void launcherOpensProtocolScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks the manifest itself, so a changed launcher entry fails here before any screen
        // runs.
        assertEquals(YinSiActivity.class.getName(), launch.getComponent().getClassName());

        YinSiActivity launcher = Robolectric.buildActivity(YinSiActivity.class, launch).setup().get();

        assertEquals(ProtocolActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void firstScreenShowsLogoThenOpensWebkitScreen() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // getCreatedFromResId shows that the background was made from R.drawable.jkgg.
        assertEquals(R.drawable.jkgg, shadowOf(first.iv.getBackground()).getCreatedFromResId());

        // Just under 3000 ms of looper time, plus some real time, pass with nothing started, so
        // the switch must not happen early.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        Thread.sleep(300);
        assertNull(shadowOf(first).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = null;
        // Polls for up to 50 times 100 ms of real time for the start, after the last 100 ms of
        // looper time.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(first).getNextStartedActivity();
        }
        assertEquals(MainActivityWebkit.class.getName(), next.getComponent().getClassName());
        // The "banben" flag in the "person" preferences must be set by the time the next screen
        // opens.
        assertTrue(first.getSharedPreferences("person", Context.MODE_PRIVATE).getBoolean("banben", false));
    }

    @Test
    public void privacyAndAgreementScreensShowTheirPagesAndClose() {
        assertPageScreenCloses(Yssm_main.class, "file:///android_asset/web/yinsi.htm");
        assertPageScreenCloses(Yhsm_main.class, "file:///android_asset/web/yonghu.htm");
    }

    /**
     * Builds the screen, checks the URL its WebView last loaded, and expects a click on btn_agree
     * to finish the activity.
     */
    static void assertPageScreenCloses(Class<? extends Activity> screen, String page) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.btn_agree).performClick();
        assertTrue(activity.isFinishing());
    }
}
