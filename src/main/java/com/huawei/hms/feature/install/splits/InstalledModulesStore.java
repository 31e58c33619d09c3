/*
 * Reports which feature modules and which languages of a package are installed. Modules come from
 * a registered SplitsSource when there is one, otherwise from the package's split names. Languages
 * come from the package's splits xml resource, which names, for each language, the splits it needs
 * for the installed modules. A language counts only if all of those splits are installed. Every
 * call queries the package manager again, because nothing is cached.
 */
package com.huawei.hms.feature.install.splits;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.huawei.hms.feature.util.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 查询已安装的模块和语言
 */
public class InstalledModulesStore {

    private static final String TAG = InstalledModulesStore.class.getSimpleName();

    /** 拆包对照表的 xml 资源名 */
    private static final String SPLITS_XML = "splits0";

    /**
     * Used only to reach the PackageManager.
     */
    private final Context context;

    /**
     * The package that is queried; it may differ from the caller's own.
     */
    private final String packageName;

    public InstalledModulesStore(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * All installed split names of the package, config splits included.
     */
    private Set<String> getInstalledSplits() {
        HashSet<String> splits = new HashSet<>();
        try {
            // Flags of 0 are enough because only splitNames is read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo.splitNames != null) {
                Collections.addAll(splits, packageInfo.splitNames);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty set instead of an exception.
            Logger.warn(TAG, "App is not found in PackageManager");
        }
        return splits;
    }

    /**
     * The module names of a SplitsSource handed in through SplitsRegistry when there is one;
     * otherwise the installed splits without config splits.
     */
    public Set<String> getInstalledModules() {
        SplitsSource splitsSource = SplitsRegistry.getInstance();
        if (splitsSource != null) {
            // A copy, so callers can change the result without touching the source's set.
            return new HashSet<>(splitsSource.getModuleNames());
        }
        HashSet<String> modules = new HashSet<>();
        for (String split : getInstalledSplits()) {
            // Names starting with config. are not modules, so they are left out; for example,
            // splits {"feature1", "config.fr"} give {"feature1"}.
            if (!split.startsWith("config.")) {
                modules.add(split);
            }
        }
        return modules;
    }

    /**
     * Languages whose splits for the installed modules are all installed; empty when the package
     * has no splits xml or it cannot be parsed.
     */
    public Set<String> getInstalledLanguages() {
        HashSet<String> languages = new HashSet<>();
        SplitsLookup lookup = readSplitsLookup();
        if (lookup == null) {
            return languages;
        }
        Set<String> installedSplits = getInstalledSplits();
        // The required splits are looked up only for the installed modules, so each language is
        // judged against what is actually present.
        for (Map.Entry<String, Set<String>> entry : lookup.getSplitsFor(getInstalledModules()).entrySet()) {
            // For example, if fr needs {"config.fr", "feature1.config.fr"} and only "config.fr" is
            // installed, fr is left out.
            if (installedSplits.containsAll(entry.getValue())) {
                languages.add(entry.getKey());
            }
        }
        return languages;
    }

    private SplitsLookup readSplitsLookup() {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
            // getIdentifier returns 0 when the package has no xml resource of that name.
            int xmlId = resources.getIdentifier(SPLITS_XML, "xml", packageName);
            if (xmlId == 0) {
                return null;
            }
            // The xml comes from the target package's resources, not from the caller's.
            return new SplitsXmlParser(resources.getXml(xmlId)).parse();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(TAG, "App is not found in PackageManager");
            return null;
        }
    }
}
