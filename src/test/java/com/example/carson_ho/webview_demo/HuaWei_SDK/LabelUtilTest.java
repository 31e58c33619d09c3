/*
 * Tests that LabelUtil, fed by a local LabelConfigServer, reads switch and number labels for a
 * config whose region is blocked. startServer is also used by other test classes, and each test
 * here gets its own server, which is stopped afterwards.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import labelconfig.LabelConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LabelUtilTest {

    private LabelConfigServer server;

    /**
     * Starts the label-config stand-in and drops LabelUtil's instance, so a fresh one reads the
     * stand-in's URLs.
     */
    public static LabelConfigServer startServer() throws Exception {
        LabelConfigServer server = LabelConfigServer.start();
        // Reflection on the static field named "instance" ties this helper to that name; renaming
        // the field makes it throw NoSuchFieldException.
        Field instance = LabelUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void blockedRegionReadsSpecialSwitchesAndIntDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // After startServer this call yields a new instance, because the old one was dropped.
        LabelUtil label = LabelUtil.getInstance();
        // The location server places the device in region 1, which this config blocks.
        label.init(app, "blocked_region");
        // Loading is asynchronous, so this polls up to 100 times 50 ms until both expected values
        // are visible.
        for (int i = 0; i < 100 && !(label.labelValue(app, "spkg") && label.labelValue(app, "jlspjg", 30) == 4); i++) {
            Thread.sleep(50);
        }

        assertTrue(label.labelValue(app, "spkg"));
        // The special list is read, not the common one where ggzkg is 1; 2 reads as off.
        assertFalse(label.labelValue(app, "ggzkg"));
        assertFalse(label.labelValue(app, "xskg"));
        // An unknown name reads as off.
        assertFalse(label.labelValue(app, "missing"));
        assertEquals(4, label.labelValue(app, "jlspjg", 30));
        // No value ("null") and a non-number fall back to the default, as does a missing name.
        assertEquals(30, label.labelValue(app, "tpjg", 30));
        assertEquals(30, label.labelValue(app, "ysjg", 30));
        assertEquals(7, label.labelValue(app, "ggkqsj", 7));
    }
}
