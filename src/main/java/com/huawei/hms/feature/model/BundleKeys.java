/*
 * String keys shared by both sides of the bundle exchange: InstallState writes session fields
 * under these names and reads them back by the same names, so renaming a value breaks decoding of
 * bundles built elsewhere.
 */
package com.huawei.hms.feature.model;

/**
 * Unite shared bundle key
 *
 */
public class BundleKeys {
    public static final String STATE = "state";

    public static final String STATES = "states";

    public static final String BYTES_DOWNLOADED = "bytes_downloaded";

    public static final String STATUS = "status";

    public static final String INSTALL_STATUS = "install_status";

    public static final String SESSION_ID = "session_id";

    public static final String TOTAL_BYTES_TO_DOWNLOAD = "total_bytes_to_download";

    public static final String USER_CONFIRMATION_INTENT = "user_confirmation_intent";

    public static final String SPLIT_FILE_INTENTS = "split_file_intents";

    public static final String MODULE_NAMES = "module_names";

    public static final String SPLIT_ID = "split_id";

    public static final String ERROR_CODE = "error_code";

    public static final String LANGUAGES = "languages";

    /**
     * Intent extra that holds a wrapper bundle, whose STATE entry is the state bundle itself.
     */
    public static final String REMOTE_SESSIONSTATE = "remote_sessionstate";
}
