/*
 * Gates game start behind a stored privacy-agreement flag, then initializes the Huawei JOS apps
 * client, signs the account in, fetches the game player and opens the splash screen. onCreate
 * builds the shared state first: the activity reference, the game auth params, the apps client,
 * the preference service and the sign-in service. Control then runs initProtocol, which goes to
 * the protocol dialog or to login; a successful init calls HuaWeiManager's Login, and
 * onActivityResult handles a sign-in result for request code 8888 and moves on to getGamePlayer
 * and enterSplash. Failures show non-cancelable dialogs that retry sign-in or end the process with
 * System.exit(0).
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.example.carson_ho.webview_demo.HuaWei_SDK.HuaWeiManager;
import com.example.carson_ho.webview_demo.HuaWei_SDK.SplashActivity;
import com.example.carson_ho.webview_demo.HuaWei_SDK.util.PermissionUtil;
import com.example.carson_ho.webview_demo.HuaWei_SDK.util.SharedInfoService;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.zhals.wegma.huawei.R;

/**
 * 初始化华为 SDK 并验证账号
 *
 */
public class ProtocolActivity extends Activity implements ProtocolDialog.ProtocalDialogCallback, ICloseDlgListener {

    /**
     * Log tag used by the sign-in result logs in onActivityResult.
     */
    String TAG = "adsdk-open-";


    /**
     * Created in onCreate and used by login to start the init task, so login must not run before
     * onCreate has set it.
     */
    JosAppsClient appsClient;
    SharedInfoService shareInfoService;
    Activity activity;
    /**
     * Default game parameters with an authorization-code request added; service is built from
     * these, while params itself is what login passes to AppParams.
     */
    AccountAuthParams authParams;
    AccountAuthService service;
    AccountAuthParams params;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because getJosAppsClient and the auth service below take this reference.
        activity = this;
        // Must be assigned before the builder below reads it.
        params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        appsClient = JosApps.getJosAppsClient(activity);

        shareInfoService = SharedInfoService.getInstance(this);
        authParams = new AccountAuthParamsHelper(params)
                .setAuthorizationCode().createParams();
        service = AccountAuthManager.getService(activity, authParams);

        // Called last because login depends on appsClient and shareInfoService already being set.
        initProtocol();
    }

    /**
     * 初始化 隐私协议 弹框
     */
    private void initProtocol() {
        // The stored flag decides the path: false shows the dialog, true skips straight to login.
        if (!shareInfoService.getIsAgreeProtocol()) {
            showProtocol();
        } else {
            login();
        }


    }

    /**
     * 显示隐私协议
     */
    private void showProtocol() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.protocol_dialog_content, null);
        ProtocolDialog protocolDialog = new ProtocolDialog(this, getString(R.string.protocol_title),
                contentView, activity);
        // This activity receives both the button callbacks and the close event, so the dialog's
        // outcome drives okCallback, cancelCallback or onCloseDlg.
        protocolDialog.setCallback(this);
        protocolDialog.setICloseDlgListener(this);

        // Touching outside does not dismiss the dialog, so the user must leave it through one of
        // its callbacks.
        protocolDialog.setCanceledOnTouchOutside(false);
        protocolDialog.show();
    }

    /**
     * 处理危险权限
     */
    private void hanldeRuntimePermission() {
        // With every permission granted the protocol flow restarts; with some denied, an empty or
        // null denied list finishes the activity and a non-empty one is requested under request
        // code 0.
        if (PermissionUtil.verifyPermissions(activity, PermissionUtil.PERMISSIONS)) {
            initProtocol();
        } else {
            String[] deniedPermissions = PermissionUtil.getDenyPermissions(activity,
                    PermissionUtil.PERMISSIONS);
            if (deniedPermissions == null || deniedPermissions.length == 0) {
                finish();
            } else {
                PermissionUtil.requestPermissions(activity, deniedPermissions, 0);
            }
        }
    }

    /**
     * 进入SDK客户端
     */
    private void enterSplash() {

        // A fresh HuaWeiManager is created for InitSDK, while sign-in elsewhere goes through
        // getInstance().
        new HuaWeiManager().InitSDK(this);

        // 跳转到闪屏页
        Intent intent = new Intent(ProtocolActivity.this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes this activity, so Back from the splash screen does not return here.
        finish();

    }

    @Override
    public void okCallback(boolean isGranted) {
        // isGranted is not read; initProtocol re-checks the stored flag, so the dialog shows again
        // unless the flag has been set.
        initProtocol();
    }

    @Override
    public void cancelCallback() {
        finish();
        // finish alone would only close the screen; exit(0) also ends the process.
        System.exit(0);
    }

    @Override
    public void onCloseDlg() {
        finish();
    }



    /**
     * Holds the most recent init task; each login call replaces it.
     */
    Task<Void> initTask;

    public void login() {
        ResourceLoaderUtil.setmContext(activity);
        // The anti-addiction exit callback closes the activity and ends the process.
        initTask = appsClient.init(new AppParams(params, new AntiAddictionCallback() {
            @Override
            public void onExit() {//防沉迷回调
                finish();
                System.exit(0);
            }
        }));

        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("华为", "初始化成功要显示浮标了 ");
                // Sign-in starts only once init has succeeded.
                HuaWeiManager.getInstance().Login(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only ApiException failures are acted on; any other exception type leaves the
                // screen unchanged.
                if (e instanceof ApiException) {
                    // Status 7401 shows a non-cancelable prompt whose button calls login again,
                    // repeating the whole init.
                    if (((ApiException) e).getStatusCode() == 7401) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("您需要同意隐私协议才可进行游戏");
                        builder.setCancelable(false);
                        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                login();
                            }
                        });
                        builder.show();
                    } else if (e.getMessage() != null && e.getMessage().indexOf("907135003") != -1) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("您需要安装HMS服务才可继续游戏");
                        builder.setCancelable(false);
                        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                login();
                            }
                        });
                        builder.show();
                    } else {
                        // Any other status shows the message briefly, then falls back to the
                        // real-name dialog.
                        Toast.makeText(activity, "初始化失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        failed();
                    }
                }
            }
        });
    }




    /**
     * Non-cancelable, so the user must pick "登录", which calls Login on the shared manager again,
     * or "退出游戏", which ends the process.
     */
    public void failed() {
        Log.e("tiantian", "  huaweiLogin  failed");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("根据国家相关要求，游戏用户需要实名认证");
        builder.setCancelable(false);
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HuaWeiManager.getInstance().Login(activity);
            }
        });
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        builder.show();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode == 8888) {
            Task<AuthAccount> authTask = AccountAuthManager.parseAuthResultFromIntent(data);
            //解析返回值
            if (authTask.isSuccessful()) {
                AuthAccount authAccount = authTask.getResult();
                Log.w(TAG, "登录成功" + authAccount.getAuthorizationCode());
                getGamePlayer();


            } else {
                // The failure is assumed to be an ApiException so its status code can be read.
                int rtCode = ((ApiException) authTask.getException()).getStatusCode();

                // For example, rtCode 7021 shows the real-name dialog and allows another sign-in,
                // while any code outside 2012 and 7021 closes the activity and exits the process.
                if (rtCode == 2012 || rtCode == 7021) {

                    failed();
                    Log.e(TAG, "用户点击返回键，取消登录   " + "错误码：" + rtCode);
                } else {
                    Log.e(TAG, "登录失败" + "  错误码：" + rtCode);
                    finish();
                    System.exit(0);


                }
            }
        }

    }

    /**
     * 获取玩家信息后进入闪屏页
     *
     */
    public void getGamePlayer() {

        // A failed player fetch shows its code and the real-name dialog, whose "登录" signs in again.
        Games.getPlayersClient(this).getGamePlayer()

                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        player.getAccessToken();
                        player.getUnionId();
                        player.getOpenId();

                        // Entering the splash screen is the only way forward from a successful
                        // player fetch.
                        enterSplash();
                    }


                })


                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                            Toast.makeText(activity, "获取玩家信息失败 " + result, Toast.LENGTH_SHORT).show();
                        }
                        failed();
                    }
                });


    }



}
