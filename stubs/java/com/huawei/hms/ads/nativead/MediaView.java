// Stand-in for the ads SDK's native ad media view (com.huawei.hms.ads.nativead.MediaView).
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows the media of a native ad; the placeholder media is an image.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(Drawable mediaContent) {
        setBackground(mediaContent);
    }
}
