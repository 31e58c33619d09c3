/*
 * Contract for any object that can report a set of module names.
 */
package com.huawei.hms.feature.install.splits;

import java.util.Set;

public interface SplitsSource {
    /**
     * 返回模块名集合
     */
    Set<String> getModuleNames();
}
