package com.example.carson_ho.webview_demo.HuaWei_SDK.protocol;

/**
 * <p>
 * 当前类注释:移除对话框的接口
 * <p>
 */
public interface ICloseDlgListener {
    /**
     * 关闭对话框时的事件
     */
    void onCloseDlg();
}
