// Stand-in for the ads SDK: shared plumbing of the ad stand-ins (main-thread answers and the
// placeholder that covers an activity). No network is used.
package com.huawei.hms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Helpers the ad stand-ins share: every load answers on the main thread, and full-screen ads cover
 * the activity with a placeholder and a close control.
 */
public final class AdStandIn {
    /** Error code passed to the failure callbacks when a load has no ad id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static boolean hasAdId(String adId) {
        return !TextUtils.isEmpty(adId);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /**
     * Covers the activity with a placeholder ad; the close control removes it and runs onClose.
     */
    public static View cover(Activity activity, String text, final Runnable onClose) {
        final FrameLayout cover = new FrameLayout(activity);
        cover.setBackgroundColor(Color.BLACK);
        cover.setClickable(true);
        TextView placeholder = new TextView(activity);
        placeholder.setText(text);
        placeholder.setTextColor(Color.WHITE);
        cover.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setContentDescription("close");
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uncover(cover);
                onClose.run();
            }
        });
        cover.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return cover;
    }

    private static void uncover(View cover) {
        if (cover.getParent() instanceof ViewGroup) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
    }
}
