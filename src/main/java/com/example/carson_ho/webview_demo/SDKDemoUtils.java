/*
 * Puts an activity's window into sticky immersive mode with the navigation bar hidden.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.view.View;

/**
 * 界面工具
 */
public class SDKDemoUtils {

    /**
     * 隐藏底部导航栏，沉浸式全屏，滑动边缘时临时显示
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The LAYOUT flags keep the content laid out as if the bar were absent, so the content
        // does not resize when a swipe brings the bar back.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
