/*
 * Checks DeferredUninstallStore round trips. Recording "a" twice keeps one entry. Clearing the set
 * returned by getDeferredModules must not change what is stored. Removing a name that was never
 * recorded is ignored. A fresh store over the same application then reads back only "b", so the
 * state outlives the instance that wrote it.
 */
package com.huawei.hms.feature.install;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeferredUninstallStoreTest {

    @Test
    public void recordsAndRemovesModuleNames() {
        DeferredUninstallStore store = new DeferredUninstallStore(RuntimeEnvironment.getApplication());
        store.recordModules(Arrays.asList("a", "b"));
        store.recordModules(Collections.singletonList("a"));
        store.getDeferredModules().clear();
        store.removeModules(Arrays.asList("a", "unknown"));
        assertEquals(Collections.singleton("b"),
                new DeferredUninstallStore(RuntimeEnvironment.getApplication()).getDeferredModules());
    }
}
