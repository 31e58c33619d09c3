/*
 * Walks the whole launch path in one test and prints each step: launcher, ProtocolActivity with
 * consent and sign-in, SplashActivity, FirstActivity, and then whatever screen follows.
 * Robolectric only records the intents an activity starts, so each next screen is built by hand
 * from the intent that nextStarted takes from the application's queue. LabelConfigServer runs for
 * the whole walk and is stopped in finally, even when a step times out.
 */
package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.example.carson_ho.webview_demo.HuaWei_SDK.SplashActivity;
import com.example.carson_ho.webview_demo.HuaWei_SDK.protocol.ProtocolActivity;
import com.huawei.hms.support.account.result.AuthAccount;
import com.zhals.wegma.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import labelconfig.LabelConfigServer;

/**
 * Starts the app the way a phone would, with Robolectric as the host: the manifest's launcher
 * activity first, then each screen the app opens, printed as it is reached. The user agrees to the
 * protocol and signs in. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Set at the start of start(); nextStarted reads the started intents through it.
     */
    private Application app;

    @Test
    public void start() throws Exception {
        LabelConfigServer server = LabelConfigServer.start();
        try {
            app = RuntimeEnvironment.getApplication();
            say("application " + app.getClass().getSimpleName() + " created");
            Robolectric.buildActivity(YinSiActivity.class).setup();
            say("launcher YinSiActivity started");

            Intent next = nextStarted(1);
            ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
            say("ProtocolActivity started");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog is answered only if it is shown, so a run with consent already stored
            // goes straight on to sign-in.
            if (dialog != null && dialog.isShowing()) {
                say("  consent dialog \"" + app.getString(R.string.protocol_title) + "\" shown: the user agrees");
                dialog.findViewById(R.id.btn_protocol_agree).performClick();
            }
            Intent signIn = nextStarted(5);
            say("  sign-in screen requested (" + signIn.getAction() + "): the user signs in");
            // Delivers the sign-in answer as if the sign-in screen had returned OK with an
            // authorization code.
            shadowOf(protocol).receiveResult(signIn, Activity.RESULT_OK,
                    new Intent().putExtra(AuthAccount.EXTRA_AUTHORIZATION_CODE, "user-code"));

            next = nextStarted(5);
            Robolectric.buildActivity(SplashActivity.class, next).setup();
            say("SplashActivity started: splash ad");

            // The splash ad and logo screens move on after timed delays, so these waits are longer
            // than the earlier ones.
            next = nextStarted(15);
            Robolectric.buildActivity(FirstActivity.class, next).setup();
            say("FirstActivity started: logo");

            next = nextStarted(15);
            say(next.getComponent().getShortClassName() + " started");
            // Only the webkit screen is built further; any other screen is just reported by name.
            if (MainActivityWebkit.class.getName().equals(next.getComponent().getClassName())) {
                MainActivityWebkit main = Robolectric.buildActivity(MainActivityWebkit.class, next).setup().get();
                say("  game page loaded: " + shadowOf(main.mWebview).getLastLoadedUrl());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Waits up to the given seconds for the next activity that the app starts; the main looper
     * keeps pace with the clock.
     */
    private Intent nextStarted(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper 100 ms and then sleeps 100 ms, so both posted delays and
            // background threads advance; e.g. 15 seconds allow about 150 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(100);
        }
        // A screen that never opens fails the run, with the wait in the message, instead of
        // returning null.
        throw new IllegalStateException("no screen opened within " + seconds + " s");
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
