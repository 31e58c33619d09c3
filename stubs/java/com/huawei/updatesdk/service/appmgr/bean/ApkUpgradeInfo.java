// Stand-in for the update SDK's upgrade info (com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * A newer version found by the update check; the stand-in check never finds one.
 */
public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
