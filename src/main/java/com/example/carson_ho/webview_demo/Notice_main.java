/*
 * Shows a notice page from the app's assets in a WebView and closes when the button is pressed.
 * The page is chosen by listing assets/web and taking any of four known names found there;
 * otherwise notice.htm is loaded. Nothing is stored when the screen closes.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.zhals.wegma.huawei.R;

import java.io.IOException;

/**
 * 公告界面
 */
public class Notice_main extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain the webview and btn_agree views used below.
        setContentView(R.layout.activity_privacyd_main);

        WebView webView=findViewById(R.id.webview);

        String url = "file:///android_asset/web/notice.htm";
        try {
            String[] fileNames = getAssets().list("web");
            // Every matching name overwrites url, so when several match, the last one in the
            // listing wins.
            for (int i = 0; i < fileNames.length;i++ ){
                String fileName=fileNames[i];
                if (fileName.equals("index.html")||fileName.equals("index.htm")||
                        fileName.equals("notice.htm")||fileName.equals("notice.html")){
                    url="file:///android_asset/web/"+fileName;
                }
                Log.e("app",fileName+"::ddddd");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        webView.loadUrl(url);

        initView();
    }

    /**
     * 初始化view
     */
    public void initView() {
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes this screen and returns to the previous one.
                finish();
            }
        });
    }

}
