/*
 * Collects a two-level table from language to module to split name, then freezes it into a
 * SplitsLookup.
 */
package com.huawei.hms.feature.install.splits;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 收集语言、模块与拆分包的对应关系
 */
public class SplitsBuilder {

    // Map<语言, <模块名, 拆包名>>
    private final Map<String, Map<String, String>> splits = new HashMap<>();

    /**
     * 创建映射表的不可变副本
     */
    final SplitsLookup build() {
        // Both levels are copied, so addSplit calls made after build cannot change a lookup
        // already returned.
        HashMap<String, Map<String, String>> copy = new HashMap<>();
        for (Map.Entry<String, Map<String, String>> entry : splits.entrySet()) {
            copy.put(entry.getKey(), Collections.unmodifiableMap(
                    new HashMap<String, String>(entry.getValue())));
        }
        return new SplitsLookup(Collections.unmodifiableMap(copy));
    }

    /**
     * 添加拆分包映射实体：language -> (module -> split)
     */
    final SplitsBuilder addSplit(String moduleName, String language, String split) {
        // Adding the same module and language again overwrites the earlier split name.
        if (!splits.containsKey(language)) {
            splits.put(language, new HashMap<String, String>());
        }
        splits.get(language).put(moduleName, split);
        return this;
    }
}
