/*
 * Shows the consent dialog with agree and disagree buttons and makes two titled phrases in its
 * text open their own pages. Agree stores consent through SharedInfoService, dismisses and then
 * calls okCallback(true). Disagree only dismisses and calls cancelCallback. The callback fields
 * are read when a button is pressed, so setCallback and setICloseDlgListener may be called after
 * construction, as long as it is before the user acts.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.HuaWei_SDK.util.SharedInfoService;
import com.example.carson_ho.webview_demo.Yhsm_main;
import com.example.carson_ho.webview_demo.Yssm_main;
import com.zhals.wegma.huawei.R;

/**
 * 隐私协议弹框。同意时保存同意状态并回调 okCallback，不同意回调 cancelCallback，
 * 以其它方式关闭（返回键等）回调 onCloseDlg。
 */
public class ProtocolDialog extends Dialog {

    /**
     * Used to start the linked pages when a span is clicked.
     */
    private final Activity activity;
    private ProtocalDialogCallback callback;
    private ICloseDlgListener closeDlgListener;

    public ProtocolDialog(Context context, String title, View contentView, Activity activity) {
        super(context);
        this.activity = activity;
        setTitle(title);
        setContentView(contentView);
        // contentView must contain tv_protocol_content, btn_protocol_agree and
        // btn_protocol_disagree, because the views are looked up in it directly rather than
        // through the dialog.
        initContent(contentView.findViewById(R.id.tv_protocol_content));

        contentView.findViewById(R.id.btn_protocol_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is stored before dismiss and the callback, so code run from okCallback
                // already sees getIsAgreeProtocol() as true.
                SharedInfoService.getInstance(getContext()).setIsAgreeProtocol(true);
                dismiss();
                if (callback != null) {
                    callback.okCallback(true);
                }
            }
        });
        contentView.findViewById(R.id.btn_protocol_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disagreeing leaves any stored consent as it was; it is not reset to false.
                dismiss();
                if (callback != null) {
                    callback.cancelCallback();
                }
            }
        });
        // cancel 只在返回键或点击外部时发生，按钮关闭用的是 dismiss
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // With no listener set, the dialog just closes without any notice.
                if (closeDlgListener != null) {
                    closeDlgListener.onCloseDlg();
                }
            }
        });
    }

    public void setCallback(ProtocalDialogCallback callback) {
        this.callback = callback;
    }

    public void setICloseDlgListener(ICloseDlgListener closeDlgListener) {
        this.closeDlgListener = closeDlgListener;
    }

    /**
     * 《用户协议》和《隐私政策》链接到对应的界面
     */
    private void initContent(TextView tvContent) {
        // The spans are laid over the text already in the layout, so both phrases are expected to
        // appear in that text.
        String text = tvContent.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        setLink(spannableString, text, "《用户协议》", Yhsm_main.class);
        setLink(spannableString, text, "《隐私政策》", Yssm_main.class);
        tvContent.setText(spannableString);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setLink(SpannableString spannableString, String text, String title, final Class<?> page) {
        // Only the first occurrence of the title is linked, and the span includes the title's
        // brackets.
        int start = text.indexOf(title);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each span captures its own Class, so each phrase opens its own page.
                activity.startActivity(new Intent(activity, page));
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 隐私协议弹框的回调
     */
    public interface ProtocalDialogCallback {
        /**
         * 同意协议
         *
         * @param isGranted 是否同意
         */
        void okCallback(boolean isGranted);

        /**
         * 不同意协议
         */
        void cancelCallback();
    }
}
