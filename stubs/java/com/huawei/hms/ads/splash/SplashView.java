// Stand-in for the ads SDK's splash view (com.huawei.hms.ads.splash.SplashView).
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;

/**
 * Shows a placeholder splash ad with the app's logo when a load has an ad id, and dismisses it
 * after SHOW_DURATION_MS of showing; a paused view stops the countdown until it resumes.
 */
public class SplashView extends FrameLayout {
    /** How long a splash ad stays up. */
    public static final long SHOW_DURATION_MS = 3000;

    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();
    private SplashAdLoadListener loadListener;
    private int sloganResId;
    private int logoResId;
    private int mediaNameResId;
    private long remainingMs = SHOW_DURATION_MS;
    private long shownAt;
    private boolean showing;
    private boolean paused;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            showing = false;
            removeAllViews();
            loadListener.onAdDismissed();
        }
    };

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        this.displayListener = listener != null ? listener : new SplashAdDisplayListener();
    }

    public void setSloganResId(int sloganResId) {
        this.sloganResId = sloganResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public void setMediaNameResId(int mediaNameResId) {
        this.mediaNameResId = mediaNameResId;
    }

    /**
     * The placeholder plays no sound, so there is no audio focus to ask for.
     */
    public void setAudioFocusType(int audioFocusType) {
    }

    /**
     * orientation and adParam are ignored; the library requests a portrait or landscape ad by
     * orientation, while this stub fills the view with the same placeholder either way.
     */
    public void load(final String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        this.loadListener = listener;
        if (sloganResId != 0) {
            setBackgroundResource(sloganResId);
        }
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.hasAdId(adId)) {
                    loadListener.onAdFailedToLoad(AdStandIn.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                loadListener.onAdLoaded();
                show(adId);
            }
        });
    }

    private void show(String adId) {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText(mediaNameResId != 0 ? getContext().getString(mediaNameResId) + " - Ad " + adId : "Ad " + adId);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                displayListener.onAdClick();
            }
        });
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (logoResId != 0) {
            ImageView logo = new ImageView(getContext());
            logo.setImageResource(logoResId);
            addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        showing = true;
        shownAt = SystemClock.uptimeMillis();
        AdStandIn.postDelayed(dismiss, remainingMs);
        displayListener.onAdShowed();
    }

    public void pauseView() {
        if (showing && !paused) {
            paused = true;
            AdStandIn.cancel(dismiss);
            remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - shownAt));
        }
    }

    public void resumeView() {
        if (showing && paused) {
            paused = false;
            shownAt = SystemClock.uptimeMillis();
            AdStandIn.postDelayed(dismiss, remainingMs);
        }
    }

    public void destroyView() {
        showing = false;
        AdStandIn.cancel(dismiss);
        removeAllViews();
    }

    /**
     * Load result and end of a splash ad; every method does nothing by default.
     */
    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
