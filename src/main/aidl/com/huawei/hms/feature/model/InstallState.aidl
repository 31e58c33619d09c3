package com.huawei.hms.feature.model;

parcelable InstallState;
