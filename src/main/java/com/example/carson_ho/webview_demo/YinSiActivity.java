/*
 * Opens ProtocolActivity and finishes at once without showing a layout, so the user lands on
 * ProtocolActivity and Back does not return to this screen.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.carson_ho.webview_demo.HuaWei_SDK.protocol.ProtocolActivity;

public class YinSiActivity extends Activity {
    public Activity activity;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;

        final Intent intent = new Intent(this, ProtocolActivity.class);
        startActivity(intent);

        finish();
    }


}
