/*
 * Rebuilds InstallState objects from a parcel and allocates typed arrays of them for the
 * Parcelable machinery.
 */
package com.huawei.hms.feature.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of InstallState.
 */
class InstallStateCreator implements Parcelable.Creator<InstallState> {

    @Override
    public InstallState createFromParcel(Parcel parcel) {
        // Reading is left to InstallState's parcel constructor, which has to read the fields in
        // the order they were written.
        return new InstallState(parcel);
    }

    @Override
    public InstallState[] newArray(int size) {
        return new InstallState[size];
    }
}
