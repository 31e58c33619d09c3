/*
 * Builds and shows a consent dialog that cannot be cancelled, from the dialog_privacy layout; its
 * message text carries two tappable links. Each link opens a web page through openWebPage with an
 * ACTION_VIEW intent. Agree stores privacy_accepted = true in the app_prefs preferences and closes
 * the dialog. Disagree finishes the activity and ends the process.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhals.wegma.huawei.R;

public class PrivacyDialog {

    /**
     * Must run on the UI thread with a live activity, because it inflates views and shows a
     * dialog. Both spans and both button listeners capture that activity.
     */
    public static void show(final Activity activity) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_privacy, null);

        TextView tvContent = view.findViewById(R.id.tvContent);
        View btnAgree = view.findViewById(R.id.btnAgree);
        View btnDisagree = view.findViewById(R.id.btnDisagree);

        // The link ranges below come from searching this text for the bracketed titles, so any new
        // wording must keep 《服务协议》 and 《隐私政策》. indexOf takes the first match if a title appears
        // twice, and returns -1 if a title is missing, which gives setSpan a negative start.
        String text = "本应用尊重并保护所有用户的个人隐私权，为了给您提供更准确、更有个性化的服务，本应用会按照隐私政策的规定使用和披露您的个人信息。可阅读《服务协议》和《隐私政策》";
        SpannableString spannableString = new SpannableString(text);

        // 服务协议
        ClickableSpan serviceSpan =new ClickableSpan() {
            @Override
            public void onClick( View widget) {
                openWebPage(activity,"https://yourdomain.com/service_agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super runs first, so this colour and underline replace the default link styling.
                ds.setColor(activity.getResources().getColor(android.R.color.holo_blue_dark));
                ds.setUnderlineText(true);
            }
        };
        // The span covers the title with its brackets: end = start + 6, the length of 《服务协议》.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        spannableString.setSpan(serviceSpan, text.indexOf("《服务协议》"), text.indexOf("《服务协议》") + "《服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 隐私政策
        ClickableSpan privacySpan =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage(activity,"https://yourdomain.com/privacy_policy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(android.R.color.holo_blue_dark));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(privacySpan, text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans, and neither link
        // would respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // setCancelable(false) blocks closing by Back or by touching outside, so the two buttons
        // are the only way out.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();

        btnAgree.setOnClickListener(v -> {
            SharedPreferences prefs =
                    activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the dialog closes without waiting on storage.
            prefs.edit().putBoolean("privacy_accepted", true).apply();

            dialog.dismiss();
        });

        btnDisagree.setOnClickListener(v -> {
            // finish removes the activity, then System.exit(0) ends the whole process instead of
            // returning to any earlier activity.
            activity.finish();
            System.exit(0);
        });

        dialog.show();
    }

    /**
     * Passes the URL to whatever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    private static void openWebPage(Activity activity,String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
