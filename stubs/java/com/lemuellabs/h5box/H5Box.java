// Stand-in for the H5 box library's box for the X5 WebView (com.lemuellabs.h5box.H5Box).
package com.lemuellabs.h5box;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

/**
 * Keeps the activity and the X5 WebView it is given.
 */
public class H5Box {
    private final Activity activity;
    private final WebView webView;

    public H5Box(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
