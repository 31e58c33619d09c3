/*
 * Tests ProtocolActivity's consent and sign-in flow under Robolectric. A first start shows
 * ProtocolDialog; agreeing stores "privacy_accepted" in the "app_prefs" preferences and starts
 * sign-in for a result with request code 8888, while a later start skips the dialog. An
 * authorization code in the sign-in result leads through SplashActivity to FirstActivity. A cancel
 * shows a dialog that asks for sign-in again, and a failed player fetch shows its code in a toast
 * together with a dialog. Static state shared with the code under test is set and reset by the
 * tests themselves.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;


import com.example.carson_ho.webview_demo.FirstActivity;
import com.example.carson_ho.webview_demo.HuaWei_SDK.Constants;
import com.example.carson_ho.webview_demo.HuaWei_SDK.PrivacyDialog;
import com.example.carson_ho.webview_demo.HuaWei_SDK.SplashActivity;
import com.example.carson_ho.webview_demo.Yhsm_main;
import com.example.carson_ho.webview_demo.Yssm_main;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.result.AuthAccount;
import com.zhals.wegma.huawei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    @Before
    public void setUp() {
        // The static value outlives each test, so it is reset to the same starting value every
        // time.
        Constants.orientation = -1;
    }

    @Test
    public void firstStartShowsDialogAgreeingSignsInAndSecondStartSkipsIt() {
        ProtocolActivity first = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_protocol_agree).performClick();
        // Runs whatever the click posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("privacy_accepted", false));
        // Sign-in is started for a result, identified by its request code.
        assertEquals(8888, shadowOf(first).getNextStartedActivityForResult().requestCode);

        ProtocolActivity second = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first activity's dialog has been shown in this test, so the second start showed
        // none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(8888, shadowOf(second).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void dialogLinksOpenPagesAndClosingItFinishes() {
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_protocol_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);

        // The spans come back in text order: the first opens Yhsm_main and the second Yssm_main,
        // so reordering the links in the text changes these asserts.
        links[0].onClick(content);
        assertEquals(Yhsm_main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(Yssm_main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Cancelling, unlike agreeing, finishes the activity and leaves consent unset.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean("privacy_accepted", false));
    }

    @Test
    public void signInWithAccountReachesSplashThenFirstScreen() throws Exception {
        ProtocolActivity protocol = agreedAndSigningIn();
        // agreedAndSigningIn left exactly this request pending.
        ShadowActivity.IntentForResult signIn = shadowOf(protocol).getNextStartedActivityForResult();
        shadowOf(protocol).receiveResult(signIn.intent, Activity.RESULT_OK, signedInResult());
        shadowOf(Looper.getMainLooper()).idle();

        Intent splashIntent = shadowOf(protocol).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        assertTrue(protocol.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        ViewGroup splashView = splash.findViewById(R.id.splash_ad_view);
        // The ad is loaded from a timer thread one second after start.
        for (int i = 0; i < 50 && splashView.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splashView.getChildCount() > 0);
        assertFalse(splash.isFinishing());

        // Letting the splash's show time pass on the looper opens FirstActivity.
        ShadowLooper.idleMainLooper(SplashView.SHOW_DURATION_MS, TimeUnit.MILLISECONDS);
        assertEquals(FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledSignInShowsRealNameDialogThatSignsInAgain() {
        ProtocolActivity protocol = agreedAndSigningIn();
        ShadowActivity.IntentForResult signIn = shadowOf(protocol).getNextStartedActivityForResult();
        // Cancelled, with no authorization code extra.
        shadowOf(protocol).receiveResult(signIn.intent, Activity.RESULT_CANCELED, cancelledResult());
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog realName = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(realName.isShowing());
        assertFalse(protocol.isFinishing());
        // The positive button asks for sign-in again with the same request code.
        realName.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(realName.isShowing());
        assertEquals(8888, shadowOf(protocol).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void failedPlayerFetchAfterSignInShowsItsCodeAndRealNameDialog() {
        ProtocolActivity protocol = agreedAndSigningIn();
        ShadowActivity.IntentForResult signIn = shadowOf(protocol).getNextStartedActivityForResult();
        // A nonzero failureStatus makes the player fetch fail with that code; the finally resets
        // it to 0, so later tests are not affected even if delivery throws.
        PlayersClient.failureStatus = 7400;
        try {
            shadowOf(protocol).receiveResult(signIn.intent, Activity.RESULT_OK, signedInResult());
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            PlayersClient.failureStatus = 0;
        }

        assertTrue(ShadowToast.getTextOfLatestToast().contains("rtnCode:7400"));
        // A dialog stays showing and the activity keeps running.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(protocol.isFinishing());
    }

    @Test
    public void privacyDialogStoresConsentThatProtocolScreenReads() {
        // A plain Activity hosts the dialog, so this checks PrivacyDialog without
        // ProtocolActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialog.show(host);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btnAgree).performClick();

        assertFalse(privacy.isShowing());
        // The consent that ProtocolActivity reads (see agreedAndSigningIn).
        assertTrue(prefs().getBoolean("privacy_accepted", false));
    }

    private ProtocolActivity agreedAndSigningIn() {
        // commit writes synchronously, so consent is stored before the activity reads it and no
        // dialog appears.
        prefs().edit().putBoolean("privacy_accepted", true).commit();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return protocol;
    }

    /**
     * This is the preferences file that the activity and PrivacyDialog use; Robolectric starts
     * each test with a fresh application, so it begins empty.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** The sign-in screen's answer: an authorization code on sign-in, none when cancelled. */
    private static Intent signedInResult() {
        return new Intent().putExtra(AuthAccount.EXTRA_AUTHORIZATION_CODE, "code-1");
    }

    private static Intent cancelledResult() {
        return new Intent();
    }
}
