/*
 * Shows a sequence of splash images, then opens the next screen once both the images and an
 * outside load flag are done. postDelay walks the logos and delays arrays on the main thread and
 * finally sets logosEnd, while a background thread polls that flag and MainApplication.x5Load
 * every 100 ms. When both are true, it records in the "person" preferences whether the device runs
 * API 23 or later, starts MainActivityWebkit or MainActivity to match, and finishes itself.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhals.wegma.huawei.R;

public class FirstActivity extends Activity {

    ImageView iv;
    int ind;
    ViewGroup viewGroup;
    TextView tishi;
    public  static Activity activity;
    /**
     * Parallel to delays: logos[i] stays on screen for delays[i] milliseconds, with ind as the
     * shared index.
     */
    int logos[];
    long delays[];
    /**
     * Volatile because the main-thread Handler writes it while the polling thread reads it.
     */
    public  volatile boolean logosEnd = false;
    Context context ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        logos = new int[]{
                R.drawable.jkgg
        };
        delays = new long[]{
                3000L
        };
        iv = new ImageView(this);
        iv.setBackgroundResource(logos[ind]);
        setContentView(iv);
        SharedPreferences sharedPreferences = context.getSharedPreferences("person",Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPreferences.edit();

        postDelay();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Leaves only when both flags are set; an interrupted sleep is swallowed and
                // polling continues.
                while (!MainApplication.x5Load || !logosEnd) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    edit.putBoolean("banben",true);
                    edit.commit();
                    Log.d("ryw","高版本==============");
                    intent = new Intent(FirstActivity.this, MainActivityWebkit.class);
                } else {
                    edit.putBoolean("banben",false);
                    Log.d("ryw","use x5 kit低版本6.0以下 来这里 =================");
                    edit.commit();
                    intent = new Intent(FirstActivity.this, MainActivity.class);
                }
                startActivity(intent);
                FirstActivity.this.finish();
            }
        }).start();

    }

    public void postDelay() {
        // 依次展示每个logo，全部展示完后标记结束，由等待线程打开下一页并关闭本页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ind++;
                // With one logo and 3000 ms, ind becomes 1 after three seconds, which equals the
                // length, so the sequence ends here.
                if (ind >= logos.length) {
                    logosEnd = true;
                } else {
                    iv.setBackgroundResource(logos[ind]);
                    postDelay();
                }
            }
        }, delays[ind]);
    }

}
