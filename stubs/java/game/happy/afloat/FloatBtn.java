// Stand-in for the float-button library's button (game.happy.afloat.FloatBtn): a small button
// floating over the activity that opens the privacy item.
package game.happy.afloat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small floating button at the activity's left edge. The stand-in has the privacy item only, so
 * a tap calls the listener's onClickYinSi; the four display flags of the library change nothing.
 */
public class FloatBtn {
    private Activity activity;
    private Listener listener;

    public void init(Activity activity, boolean flag1, boolean flag2, boolean flag3, boolean flag4,
                     Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        TextView button = new TextView(activity);
        button.setText("?");
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setContentDescription("privacy");
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0x99000000);
        button.setBackground(circle);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickYinSi();
            }
        });
        activity.addContentView(button, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }
}
