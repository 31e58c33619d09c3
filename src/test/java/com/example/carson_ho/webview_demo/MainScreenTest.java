/*
 * Drives the game's main WebView activity under Robolectric: setUp starts the label config server,
 * builds MainActivityWebkit, and takes the JavaScript interface registered under "android" so that
 * call can invoke its methods by reflection. The tests check the asset page the view loads and the
 * image URLs and counts the bridge answers. They also check that universal file access is off on
 * both main screens, that the volume keys step and clamp media volume, and which activities the
 * notice bridge call and the privacy button start. tearDown stops the server after every test.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.example.carson_ho.webview_demo.HuaWei_SDK.Constants;
import com.example.carson_ho.webview_demo.HuaWei_SDK.LabelUtilTest;

import labelconfig.LabelConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private LabelConfigServer server;
    private MainActivityWebkit main;
    private Object bridge;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built and stopped in tearDown, so it runs
        // for the whole life of each test.
        server = LabelUtilTest.startServer();
        main = Robolectric.buildActivity(MainActivityWebkit.class).setup().get();
        // The bridge is looked up by the same name the page uses, and it is kept as Object because
        // call reaches its methods only by reflection.
        bridge = shadowOf(main.mWebview).getJavascriptInterface("android");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsGamePageAndBridgeAnswersImages() throws Exception {
        assertEquals("file:///android_asset/game/index.html", shadowOf(main.mWebview).getLastLoadedUrl());
        // Opening the asset proves that the page exists in the packaged assets, not only that its
        // URL was requested, because open throws if the file is missing.
        main.getAssets().open("game/index.html").close();

        // Counts are one for loading and two for main, and the index is zero-based while file
        // names count from one: getJPGUrl_loading(0) gives loading1.png and getJPGUrl_main(1)
        // gives main2.png.
        assertEquals("file:///android_asset/game/img/logo.png", call("getLogoUrl"));
        assertEquals(1, call("getJPGNum_loading"));
        assertEquals("file:///android_asset/game/img/loading1.png", call("getJPGUrl_loading", 0));
        assertEquals(2, call("getJPGNum_main"));
        assertEquals("file:///android_asset/game/img/main2.png", call("getJPGUrl_main", 1));

        // Constants.mainjpgList is static and is read on each call, so emptying it makes the count
        // 0, and index 0 yields "" rather than an exception.
        Constants.mainjpgList = new String[0];
        assertEquals(0, call("getJPGNum_main"));
        assertEquals("", call("getJPGUrl_main", 0));
    }

    @Test
    public void gamePageFromFilesGetsNoUniversalAccessOnEitherMainScreen() {
        assertFalse(main.mWebview.getSettings().getAllowUniversalAccessFromFileURLs());

        MainActivity x5Main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The MainActivity view is a wrapper, and getView gives the platform WebView whose shadow
        // records the loaded URL and settings.
        android.webkit.WebView x5View = (android.webkit.WebView) x5Main.mWebview.getView();
        assertEquals("file:///android_asset/game/index.html", shadowOf(x5View).getLastLoadedUrl());
        assertFalse(x5View.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void volumeKeysStepMediaVolumeWithinRange() {
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at 7 makes every step visible: one up reaches 8, and two downs then reach 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

        pressKey(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
        pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // At the maximum, volume up leaves the value at max, and at 0, volume down leaves it at 0,
        // so each key press stays within the stream's range.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        pressKey(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void pageShowNoticeOpensNoticeScreen() throws Exception {
        call("showNotice");

        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(Notice_main.class.getName(), notice.getComponent().getClassName());
        AppScreensTest.assertPageScreenCloses(Notice_main.class, "file:///android_asset/web/notice.htm");
    }

    @Test
    public void floatButtonOpensPrivacyScreen() {
        ArrayList<View> buttons = new ArrayList<>();
        // The floating button is found by its content description "privacy", and get(0) throws if
        // no view carries it.
        main.getWindow().getDecorView().findViewsWithText(buttons, "privacy", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        buttons.get(0).performClick();

        assertEquals(Yssm_main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void pressKey(int keyCode) {
        // onKeyDown is called directly, without window dispatch, so only the activity's own key
        // handling is exercised.
        main.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private Object call(String name, Object... args) throws Exception {
        // Matching is by name only, and the first public method with that name wins, so overloads
        // are not told apart and the args must fit that method's parameters; NoSuchMethodException
        // is thrown when no name matches.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
