/*
 * Request built through the nested Builder. build copies the builder's lists, and each getter
 * hands out a fresh copy. Neither later builder calls nor changes to returned lists can alter a
 * request.
 */
package com.huawei.hms.feature.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The modules and languages one install asks for; made through newBuilder().
 */
public class FeatureInstallRequest {

    private final List<String> moduleNames;

    private final List<Locale> languages;

    private FeatureInstallRequest(Builder builder) {
        // Copied so the builder can go on being used after build without changing requests that
        // already exist.
        this.moduleNames = new ArrayList<>(builder.moduleNames);
        this.languages = new ArrayList<>(builder.languages);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Always an ArrayList, since the binder bundles are built from it.
     */
    public List<String> getModuleNames() {
        // A new list on each call; changes made to it are not seen by the request.
        return new ArrayList<>(moduleNames);
    }

    public List<Locale> getLanguages() {
        return new ArrayList<>(languages);
    }

    public static class Builder {
        private final List<String> moduleNames = new ArrayList<>();

        private final List<Locale> languages = new ArrayList<>();

        /**
         * Private, so newBuilder is the only way to get a builder.
         */
        private Builder() {
        }

        /**
         * Returns the builder for chaining; order is kept and duplicates are not removed.
         */
        public Builder addModule(String moduleName) {
            moduleNames.add(moduleName);
            return this;
        }

        public FeatureInstallRequest build() {
            return new FeatureInstallRequest(this);
        }
    }
}
