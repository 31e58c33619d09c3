/*
 * Answers which split names belong to a group of modules, grouped by language, using a table that
 * maps language to module to split name.
 */
package com.huawei.hms.feature.install.splits;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用于管理拆分包对照表
 */
public class SplitsLookup {

    // Map<语言名, Map<Module名，拆包apk_name>>
    private final Map<String, Map<String, String>> splits;

    public SplitsLookup(Map<String, Map<String, String>> splits) {
        this.splits = splits;
    }

    final Map<String, Set<String>> getSplitsFor(Collection<String> moduleNames) {
        // Every language in the table gets an entry, even when no requested module has a split
        // there, in which case its set is empty. For example, the table {en: {a: s1, b: s2}, fr:
        // {b: s3}} with modules [a] gives {en: {s1}, fr: {}}.
        HashMap<String, Set<String>> result = new HashMap<>();
        for (String language : splits.keySet()) {
            Set<String> splitSet = null;
            if (!splits.containsKey(language)) {
                splitSet = Collections.emptySet();
            } else {
                HashSet<String> moduleSplits = new HashSet<>();
                for (Map.Entry<String, String> entry : splits.get(language).entrySet()) {
                    // 模块在请求的模块集合中
                    if (moduleNames.contains(entry.getKey())) {
                        // 添加对应的拆包
                        moduleSplits.add(entry.getValue());
                    }
                }
                splitSet = Collections.unmodifiableSet(moduleSplits);
            }
            result.put(language, splitSet);
        }
        return result;
    }
}
