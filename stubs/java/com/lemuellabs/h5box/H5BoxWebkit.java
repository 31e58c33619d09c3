// Stand-in for the H5 box library's box for the system WebView (com.lemuellabs.h5box.H5BoxWebkit).
package com.lemuellabs.h5box;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Keeps the activity and the system WebView it is given.
 */
public class H5BoxWebkit {
    private final Activity activity;
    private final WebView webView;

    public H5BoxWebkit(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
