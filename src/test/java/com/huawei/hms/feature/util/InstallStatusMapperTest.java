/*
 * Pins the numbers InstallStatusMapper gives for market statuses and result codes. The same market
 * status maps to a different value depending on the stage: running gives 2 during download but 4
 * during install. Input with no mapping falls back to 0 for a status and -100 for an error code.
 */
package com.huawei.hms.feature.util;

import static com.huawei.hms.feature.util.InstallStatusMapper.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InstallStatusMapperTest {

    @Test
    public void statusesDependOnStage() {
        assertEquals(1, mapStatus(MARKET_WAITING, STAGE_DOWNLOAD));
        assertEquals(2, mapStatus(MARKET_RUNNING, STAGE_DOWNLOAD));
        assertEquals(4, mapStatus(MARKET_RUNNING, STAGE_INSTALL));
        assertEquals(3, mapStatus(MARKET_SUCCESS, STAGE_DOWNLOAD));
        assertEquals(5, mapStatus(MARKET_SUCCESS, STAGE_INSTALL));
        assertEquals(6, mapStatus(MARKET_FAILED, STAGE_INSTALL));
        assertEquals(7, mapStatus(MARKET_CANCELED, STAGE_DOWNLOAD));
        assertEquals(8, mapStatus(MARKET_WAIT_INSTALL_CONFIRM, STAGE_INSTALL));
        assertEquals(10, mapStatus(MARKET_WAIT_AGREEMENT_CONFIRM, STAGE_DOWNLOAD));
        // 99 is not a known status, so the result is 0 whatever the stage.
        assertEquals(0, mapStatus(99, STAGE_DOWNLOAD));
    }

    @Test
    public void errorCodesFallBackToInnerError() {
        assertEquals(10, mapErrorCode(MARKET_RESULT_ALREADY_INSTALLED));
        assertEquals(-2, mapErrorCode(MARKET_RESULT_MODULE_UNAVAILABLE));
        assertEquals(-3, mapErrorCode(MARKET_RESULT_INVALID_REQUEST));
        // MARKET_FAILED has no error-code mapping of its own, so it takes the -100 fallback.
        assertEquals(-100, mapErrorCode(MARKET_FAILED));
    }
}
