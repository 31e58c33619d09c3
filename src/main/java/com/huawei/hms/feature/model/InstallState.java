/*
 * Holds a snapshot of one feature install session and moves it between processes, either as a
 * Parcel or as a Bundle keyed by BundleKeys. The snapshot covers the ids, status, error code, byte
 * counts, module and language lists, a confirmation PendingIntent and split-file intents.
 * makeRemoteStateUpdateIntent nests the field bundle under STATE inside the REMOTE_SESSIONSTATE
 * extra. makeSessionState and makeSessionStatesList unwrap the STATE or STATES entry before
 * getStateFromBundle reads the fields. The Parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.huawei.hms.feature.model;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.feature.util.Logger;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

public class InstallState implements Parcelable {
    private static final String LOG_TAG = InstallState.class.getSimpleName();

    private int sessionId;

    private int status;

    private int errorCode;

    private long bytesDownloaded;

    private long totalBytesToDownload;

    private List<String> moduleNames;

    private List<String> languages;

    private PendingIntent resolutionIntent;

    /**
     * Public and mutable, unlike the other fields; it travels through the Parcel, but
     * makeRemoteStateUpdateIntent does not put it into the bundle.
     */
    public List<Intent> mInternalIntents;

    /**
     * Parcelable factory that Android looks up by this field name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<InstallState> CREATOR = new InstallStateCreator();

    /**
     * Stores the list and intent references as given, without copying, so a list passed in stays
     * shared with the caller.
     */
    private InstallState(int sessionId, int status, int errorCode, long bytesDownloaded,
                         long totalBytesToDownload, List<String> moduleNames, List<String> languages, PendingIntent resolutionIntent,
                         List<Intent> mInternalIntents) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.moduleNames = moduleNames;
        this.languages = languages;
        this.resolutionIntent = resolutionIntent;
        this.mInternalIntents = mInternalIntents;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read.
     */
    protected InstallState(Parcel parcel) {
        sessionId = parcel.readInt();
        status = parcel.readInt();
        errorCode = parcel.readInt();
        bytesDownloaded = parcel.readLong();
        totalBytesToDownload = parcel.readLong();
        moduleNames = parcel.createStringArrayList();
        languages = parcel.createStringArrayList();
        resolutionIntent = parcel.readParcelable(PendingIntent.class.getClassLoader());
        mInternalIntents = parcel.createTypedArrayList(Intent.CREATOR);
    }

    /**
     * make install state from bundles.
     *
     * @param bundle remote bundle.
     * @return the install state
     */
    public static InstallState getStateFromBundle(Bundle bundle) {
        SafeBundle safeBundle = new SafeBundle(bundle);
        // The confirmation entry is kept only when it is a PendingIntent; any other parcelable
        // under that key becomes null.
        return new InstallState(safeBundle.getInt(BundleKeys.SESSION_ID), safeBundle.getInt(BundleKeys.STATUS),
                safeBundle.getInt(BundleKeys.ERROR_CODE), safeBundle.getLong(BundleKeys.BYTES_DOWNLOADED),
                safeBundle.getLong(BundleKeys.TOTAL_BYTES_TO_DOWNLOAD), safeBundle.getStringArrayList(BundleKeys.MODULE_NAMES),
                safeBundle.getStringArrayList(BundleKeys.LANGUAGES), safeBundle.getParcelable(BundleKeys.USER_CONFIRMATION_INTENT) instanceof PendingIntent
                ? safeBundle.getParcelable(BundleKeys.USER_CONFIRMATION_INTENT) : null,
                safeBundle.getParcelableArrayList(BundleKeys.SPLIT_FILE_INTENTS));
    }

    /**
     * Creates the bundle of an already installed state.
     *
     * @param modules module names
     * @param languages language
     * @return Bundle bundle
     */
    public static Bundle makeInstalledStateBundle(List<String> modules, List<String> languages) {
        // Builds a fixed bundle: session 0, status 5, error 0 and zero byte counts. An empty list
        // leaves its key out, and both lists must be non-null because isEmpty is called on them;
        // for modules ["a"] and no languages, only MODULE_NAMES is added.
        Bundle bundle = new Bundle();
        bundle.putInt(BundleKeys.SESSION_ID, 0);
        bundle.putInt(BundleKeys.STATUS, 5);
        bundle.putInt(BundleKeys.ERROR_CODE, 0);
        if (!modules.isEmpty()) {
            bundle.putStringArrayList(BundleKeys.MODULE_NAMES, new ArrayList<>(modules));
        }
        if (!languages.isEmpty()) {
            bundle.putStringArrayList(BundleKeys.LANGUAGES, new ArrayList<>(languages));
        }
        bundle.putLong(BundleKeys.TOTAL_BYTES_TO_DOWNLOAD, 0);
        bundle.putLong(BundleKeys.BYTES_DOWNLOADED, 0);
        return bundle;
    }

    /**
     * make remote state update intent from install state.
     *
     * @param state InstallState
     * @return the remote state update intent
     */
    public static Intent makeRemoteStateUpdateIntent(InstallState state) {
        // The ArrayList casts below hold because moduleNames() and languages() always return a
        // fresh ArrayList, which is empty when the field is null.
        Bundle bundle = new Bundle();
        bundle.putInt(BundleKeys.SESSION_ID, state.sessionId);
        bundle.putInt(BundleKeys.STATUS, state.status());
        bundle.putInt(BundleKeys.ERROR_CODE, state.errorCode());
        bundle.putLong(BundleKeys.BYTES_DOWNLOADED, state.bytesDownloaded());
        bundle.putLong(BundleKeys.TOTAL_BYTES_TO_DOWNLOAD, state.totalBytesToDownload());
        bundle.putStringArrayList(BundleKeys.MODULE_NAMES, (ArrayList<String>) state.moduleNames());
        bundle.putStringArrayList(BundleKeys.LANGUAGES, (ArrayList<String>) state.languages());
        bundle.putParcelable(BundleKeys.USER_CONFIRMATION_INTENT, state.resolutionIntent);
        // The nesting is intent extra REMOTE_SESSIONSTATE, then STATE, then the field bundle;
        // makeSessionState(Bundle) undoes the inner STATE level.
        Bundle wrapState = new Bundle();
        wrapState.putParcelable(BundleKeys.STATE, bundle);
        Intent intent = new Intent();
        Logger.debug(LOG_TAG, "set result remoteSessionState");
        intent.putExtra(BundleKeys.REMOTE_SESSIONSTATE, wrapState);
        return intent;
    }

    /**
     * make session state from bundle
     *
     * @param bundle Bundle
     * @return session state
     */
    public static InstallState makeSessionState(Bundle bundle) {
        // Expects the bundle one level above the fields, under STATE; without it an empty bundle
        // is decoded, so the result is a state built from absent entries rather than an exception.
        Bundle stateBundle = bundle.getParcelable(BundleKeys.STATE);
        if (stateBundle == null) {
            Logger.error(LOG_TAG, "Get state info form bundle failed.");
            stateBundle = new Bundle();
        }
        return InstallState.getStateFromBundle(stateBundle);
    }

    /**
     * make sessionstate list.
     *
     * @param bundle Bundle
     * @return session state list
     */
    public static List<InstallState> makeSessionStatesList(Bundle bundle) {
        // A missing STATES entry yields an empty list rather than null; each element is decoded on
        // its own.
        List<InstallState> states = new ArrayList<>();
        ArrayList<Bundle> stateBundles = bundle.getParcelableArrayList(BundleKeys.STATES);
        if (stateBundles != null) {
            for (Bundle stateBundle : stateBundles) {
                states.add(InstallState.getStateFromBundle(stateBundle));
            }
        }
        return states;
    }

    public final long bytesDownloaded() {
        return bytesDownloaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final int errorCode() {
        return errorCode;
    }

    public final List<String> languages() {
        // Returns a copy, so callers can change the list without touching this state; a null field
        // gives a new empty list.
        List<String> copyLanguages;
        if (this.languages != null) {
            copyLanguages = new ArrayList<>(this.languages);
        } else {
            copyLanguages = new ArrayList<>();
        }
        return copyLanguages;
    }

    /**
     * make session state
     *
     * @param status install status
     * @param errorCode int
     * @return InstallState
     */
    public InstallState makeSessionState(int status, int errorCode) {
        // Copies every field except status and error code into a new object; the lists and intents
        // are shared by reference with this one.
        return new InstallState(sessionId, status, errorCode, bytesDownloaded, totalBytesToDownload,
                moduleNames, languages, resolutionIntent, mInternalIntents);
    }

    public final List<String> moduleNames() {
        List<String> copyModuleNames;
        if (this.moduleNames != null) {
            copyModuleNames = new ArrayList<>(this.moduleNames);
        } else {
            copyModuleNames = new ArrayList<>();
        }
        return copyModuleNames;
    }

    public final PendingIntent resolutionIntent() {
        return resolutionIntent;
    }

    public final int sessionId() {
        return sessionId;
    }

    public final int status() {
        return status;
    }

    @Override
    public final String toString() {
        // Leaves out the resolution intent and the internal intents.
        return "InstallState { installId=" + sessionId + ", status=" + status + ", errorCode="
                + errorCode + ", bytesDownloaded=" + bytesDownloaded + ", totalBytesToDownload="
                + totalBytesToDownload + ", moduleNames=" + moduleNames + ", languages="
                + languages + "}";
    }

    public final long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The field order here is the contract that the Parcel constructor reads back.
        parcel.writeInt(sessionId);
        parcel.writeInt(status);
        parcel.writeInt(errorCode);
        parcel.writeLong(bytesDownloaded);
        parcel.writeLong(totalBytesToDownload);
        parcel.writeStringList(moduleNames);
        parcel.writeStringList(languages);
        parcel.writeParcelable(resolutionIntent, flags);
        parcel.writeTypedList(mInternalIntents);
    }
}
