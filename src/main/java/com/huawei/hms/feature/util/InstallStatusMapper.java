/*
 * Pure translation tables from market codes to the library's own numbers: mapStatus turns a market
 * status plus its stage into an install status, and mapErrorCode turns a refusal result into an
 * error code. Neither method keeps state, and unknown inputs fall to a default instead of
 * throwing.
 */
package com.huawei.hms.feature.util;

/**
 * Maps the market's codes to InstallState's statuses and error codes. The market sends a status
 * ("int.status") with the stage it belongs to ("int.stage"), and a result code ("int.result") when
 * it refuses a request; a failed download's status is read as a result code too.
 */
public class InstallStatusMapper {

    /** Market stages: the download, then the install. */
    public static final int STAGE_DOWNLOAD = 1;

    public static final int STAGE_INSTALL = 2;

    /** Market statuses. */
    public static final int MARKET_WAITING = 0;

    /** Downloading in the download stage, installing in the install stage. */
    public static final int MARKET_RUNNING = 1;

    /** Downloaded in the download stage, installed in the install stage. */
    public static final int MARKET_SUCCESS = 2;

    public static final int MARKET_FAILED = 3;

    public static final int MARKET_CANCELED = 4;

    public static final int MARKET_WAIT_INSTALL_CONFIRM = 5;

    public static final int MARKET_WAIT_AGREEMENT_CONFIRM = 6;

    /** Market results of a refused request. */
    public static final int MARKET_RESULT_ALREADY_INSTALLED = 101;

    public static final int MARKET_RESULT_MODULE_UNAVAILABLE = 102;

    public static final int MARKET_RESULT_INVALID_REQUEST = 103;

    /**
     * Status 1 pending, 2 downloading, 3 downloaded, 4 installing, 5 installed, 6 failed,
     * 7 canceled, 8 waiting for install confirmation, 10 waiting for agreement; 0 when unknown.
     */
    public static int mapStatus(int marketStatus, int stage) {
        // Any stage other than STAGE_DOWNLOAD, including STAGE_INSTALL and unknown values, is read
        // as the install stage; e.g. status 1 with stage 2 gives 4, and with stage 1 gives 2.
        boolean download = stage == STAGE_DOWNLOAD;
        switch (marketStatus) {
            case MARKET_WAITING:
                // Waiting maps to pending in both stages; failure, cancel and the two confirmation
                // waits also ignore the stage.
                return 1;
            case MARKET_RUNNING:
                return download ? 2 : 4;
            case MARKET_SUCCESS:
                return download ? 3 : 5;
            case MARKET_FAILED:
                return 6;
            case MARKET_CANCELED:
                return 7;
            case MARKET_WAIT_INSTALL_CONFIRM:
                return 8;
            case MARKET_WAIT_AGREEMENT_CONFIRM:
                return 10;
            default:
                // Any status outside 0 to 6 gives 0, so callers must treat 0 as unknown rather
                // than as a real state.
                return 0;
        }
    }

    /**
     * Error 10 already installed, -2 module unavailable, -3 invalid request; -100 inner error for
     * any other code.
     */
    public static int mapErrorCode(int marketCode) {
        switch (marketCode) {
            case MARKET_RESULT_ALREADY_INSTALLED:
                return 10;
            case MARKET_RESULT_MODULE_UNAVAILABLE:
                return -2;
            case MARKET_RESULT_INVALID_REQUEST:
                return -3;
            default:
                // E.g. a failed download's status 3 read here matches no listed result and yields
                // -100.
                return -100;
        }
    }
}
