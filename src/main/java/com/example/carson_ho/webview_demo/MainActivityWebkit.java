/*
 * Hosts a web game in a full-screen WebView and links it to native Huawei game services, ads and
 * device controls. onCreate stores the activity in static fields, starts an asynchronous app
 * update check and then builds the WebView in initView. Page script calls native code through the
 * object registered as "android" for image URLs, counts, notices and video ads. Native code
 * answers back through the two Handlers, which run script on the static sharedWebView. Lifecycle
 * callbacks pause and resume the WebView and the floating buoy, and onDestroy tears the WebView
 * down.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.carson_ho.webview_demo.HuaWei_SDK.Constants;
import com.example.carson_ho.webview_demo.HuaWei_SDK.HuaWeiManager;
import com.example.carson_ho.webview_demo.HuaWei_SDK.SDKManager;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lemuellabs.h5box.H5BoxWebkit;
import com.zhals.wegma.huawei.R;

import game.happy.afloat.FloatBtn;
import game.happy.afloat.Listener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

public class MainActivityWebkit extends Activity {

    /**
     * Set only when the update check result carries upgrade details; then passed to the update
     * dialog.
     */
    public ApkUpgradeInfo apkUpgradeInfo;

    /**
     * Assigned in onCreate before any other setup, so the SDK calls and anonymous callbacks that
     * read it need onCreate to have run first.
     */
    public static Activity activity; // 定义共有且静态的Activity类
    JosAppsClient appsClient;

    String TAG = "华为";

    public static Context context;
    public static String logoUrl;
    /**
     * Static so the two video Handlers can reach the page; it stays null until initView assigns it
     * at its end, so a message sent earlier would hit a null WebView.
     */
    private static WebView sharedWebView; // 定义共有且静态的WebView类，在Java代码中被使用，用于调用JavaScript代码中的function
    /**
     * Default for missing integer extras in the update result, so an absent status or fail cause
     * is logged as -10000.
     */
    public final int UPD_DEFAULT_VALUE = -10000;
    AudioMngHelper audio;
    WebSettings mWebSettings;
    //定义Webview组
    WebView mWebview;

    public boolean isCallback = false;
    public String loginUID = "";
    public boolean isLoadGame = false;
    BuoyClient buoyClient;
    PlayersClient playersClient;
    Task<Void> initTask;
    AccountAuthParams params;
    ViewGroup viewGroup;

    // 通知网页视频播放成功
    public Handler videoSuccessHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, the
        // main thread, so evaluateJavascript runs on the UI thread as WebView requires; any thread
        // can post the message.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The callback ignores the script's return value; only the call into
            // SDK_apk.videoSuccess on the page matters.
            sharedWebView.evaluateJavascript("SDK_apk.videoSuccess();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    };

    // 通知网页视频播放失败
    public Handler videoFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Same path as the success handler, but calls SDK_apk.videoFail so the page can react
            // to a failed or skipped video.
            sharedWebView.evaluateJavascript("SDK_apk.videoFail();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before initView calls setContentView so the WebView is shown without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        logoUrl=getString(R.string.logoUrl);
        activity = this;
        context = this;

        // The auth params are stored but not read anywhere in this class.
        params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        appsClient = JosApps.getJosAppsClient(activity);
        // The check is asynchronous: it returns at once and its callback may fire after initView
        // has finished.
        huaweiCheckUpd();
        //获取Webview组件
        initView();
    }

    public void initView() {
        // The SDK is started before the buoy and player clients are requested from it.
        SDKManager.getInstance().InitSDK(activity,true);
        buoyClient = Games.getBuoyClient(activity);
        playersClient = Games.getPlayersClient(activity);
        mWebview = new WebView(this);
        mWebview.getSettings().setJavaScriptEnabled(true); // 允许调用JavaScript代码

        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false); // 禁止file URL跨域访问

        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);
        String appCacheDir = this.getApplication().getCacheDir().getAbsolutePath();
        getApplicationContext().getDir("cache", MODE_PRIVATE).getPath();
        mWebview.getSettings().setAppCachePath(appCacheDir);
        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // This later call overrides LOAD_DEFAULT, so cached resources are used whenever present,
        // even if expired, and the network is used only on a cache miss.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebSettings = mWebview.getSettings();

        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The URL comes from a string resource; loading starts here and continues while the rest
        // of the WebView setup runs.
        mWebview.loadUrl(getString(R.string.url));//修改游戏链接
        setContentView(mWebview); // 显示WebView控件
        // 设置不用系统浏览器打开,直接显示在当前Webview
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the app instead of opening an outside browser.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // 添加 JavaScript 代码调用的回调接口
        mWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showNotice() {
                System.out.println("JS调Java原生广告");

                // JavaScript interface methods run on a WebView background thread, so starting the
                // notice activity is posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(MainActivityWebkit.this, Notice_main.class);
                        startActivity(intent);
                    }
                });


            }

            @JavascriptInterface
            public String getLogoUrl() {
                Log.e("getLogoUrl", "getLogoUrl: ");
                // Returns the value read from R.string.logoUrl in onCreate.
                return logoUrl;
            }

            /**
             * 加载的图片
             * 默认一个地址,需要组装
             *
             * @return url
             * @param id
             */
            @JavascriptInterface
            public String getJPGUrl_loading(int id) {
                // With an empty list any index would fail, so an empty string is returned instead.
                // Otherwise id must be from 0 to length − 1: with three entries, ids 0 to 2 return
                // Constants.JPGUrl followed by that entry, and id 3 throws. Page script should
                // call getJPGNum_loading first to learn the valid range.
                if (Constants.jiazaijpgList.length == 0) {
                    return "";
                } else {
                    Log.e("广告", "加载界面图片地址: " + Constants.JPGUrl + Constants.jiazaijpgList[id]);
                    return Constants.JPGUrl + Constants.jiazaijpgList[id];
                }
            }

            /**
             * 主界面的图片
             * 默认一个地址,需要组装
             *
             * @return url
             * @param id
             */
            @JavascriptInterface
            public String getJPGUrl_main(int id) {
                // Same rule as the loading images: empty list gives "", otherwise id must be below
                // getJPGNum_main().
                if (Constants.mainjpgList.length == 0) {
                    return "";
                } else {
                    Log.e("广告", "主界面图片地址: " + Constants.JPGUrl + Constants.mainjpgList[id]);
                    return Constants.JPGUrl + Constants.mainjpgList[id];
                }
            }

            /**
             * 加载界面图片的数量
             *
             * @return 数量
             */
            @JavascriptInterface
            public int getJPGNum_loading() {
                // Page script uses this count as the upper bound for ids passed to
                // getJPGUrl_loading.
                Log.e("广告", "加载界面图片数量: " + Constants.jiazaijpgList.length);
                return Constants.jiazaijpgList.length;
            }

            /**
             * 主界面图片的数量
             *
             * @return 数量
             */
            @JavascriptInterface
            public int getJPGNum_main() {
                Log.e("广告", "主界面图片数量: " + Constants.mainjpgList.length);
                return Constants.mainjpgList.length;
            }

            /**
             * 播放视频
             */
            @JavascriptInterface
            public void showVideo() {
                //华为看视频
                HuaWeiManager.getInstance().showVideo(true);
            }


        }, "android"); // "android"为JavaScript中调用的对象名


        // 添加Webview的事件回调函数
        mWebview.setWebChromeClient(new WebChromeClient() {
            // 接收网页的标题
            // view webview
            // title  显示的标题
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                System.out.println("标题在这里");
            }

            // 接受网页的进度
            // view 当前的webview
            // newProgress 当前进度的百分比(0-100之间)
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Both branches print the same percentage; at exactly 100 the view group field is
                // also logged.
                if (newProgress < 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                } else if (newProgress == 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                    Log.i("qygad", viewGroup + "");
                }
            }


        });


        mWebview.setWebViewClient(new WebViewClient() {

            // 网页加载开始时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            // 网页加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
            }
        });

        // The helper is built after the client and chrome client are set, taking the activity and
        // this WebView.
        new H5BoxWebkit(activity, mWebview);

        // Published only after all setup is done, so the video Handlers see a configured WebView.
        sharedWebView = mWebview;

        // Created before any key event can reach onKeyDown, which uses it for the volume keys.
        audio = new AudioMngHelper(this);

        // The floating button is shown last, once the content view is in place.
        showBtn();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------keyCode" + keyCode);

        // The back case ends the process with System.exit, so control never leaves it; only other
        // keys go on to the volume checks.
        switch (keyCode) {
            // 按下keyCode对应的按钮
            case KeyEvent.KEYCODE_BACK: {
                Log.d(TAG, "用户点击返回按钮");
                // goBack is called before the activity finishes and the process exits.
                mWebview.goBack();
                activity.finish();
                System.exit(0);
            }
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The helper works out the new level and setVoice100 applies it; returning true
            // consumes the key so the default volume handling does not also run.
            audio.setVoice100(audio.subVoice100());
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.setVoice100(audio.addVoice100());
            return true;
        }
        // Any other key returns false, leaving it to default handling.
        return false;
    }

    @Override
    protected void onPause() {
        if (mWebview != null) {
            // Pauses the WebView before the superclass call; the buoy is hidden and the bottom UI
            // is hidden again after it.
            mWebview.onPause();
        }
        super.onPause();
        if (buoyClient != null) {
            buoyClient.hideFloatWindow();
        }
        SDKDemoUtils.hideBottomUIMenu(activity);
    }

    @Override
    protected void onResume() {
        if (mWebview != null) {
            mWebview.onResume();
            // WebView timers are shared by every WebView in the process, so they are resumed here
            // together with this view.
            mWebview.resumeTimers();
        }
        super.onResume();
        if (buoyClient != null) {
            // Shows the floating buoy again; a null client means initView has not set it up yet.
            buoyClient.showFloatWindow();
        }
        SDKDemoUtils.hideBottomUIMenu(activity);
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            // A blank page is loaded and history cleared before the view is detached from its
            // parent and destroyed. The parent is the content frame set by setContentView, and the
            // field is nulled so the lifecycle null checks skip it afterwards.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    // 判断是不是正常上网
    public static final boolean ping() {
        String result = null;
        Process p = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            // Sends three echo requests with a 100-second deadline to a fixed public host. This
            // blocks the calling thread until the command ends, so it should not run on the UI
            // thread.
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);
            // 读取ping的内容，可以不加
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // The output is only read and printed; the result depends on the exit status alone.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            System.out.println("------ping-----result content : "
                    + stringBuffer);
            // ping的状态
            int status = p.waitFor();
            // Exit status 0 means at least one reply came back, which gives true; any other
            // status, an IOException or an interrupt gives false.
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            if (p != null) {
                // The finally block runs even after return true, so the process is destroyed and
                // the result word logged on every path.
                p.destroy();// 结束进程并关闭它的流
            }
            System.out.println("------result-----result =  " + result);
        }
        return false;
    }

    // 获取设备的 ANDROID_ID
    public static String getIMEI(Context context) {
        // Returns the string stored under the ANDROID_ID key for this device.
        return Settings.System.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * check hms is available
     *
     * @param context   Context
     * @return true means hms is available
     */
    public boolean isInstallHms(Context context) {
        boolean isInstallHms = false;
        // True only when the availability check returns SUCCESS; every other result code, such as
        // a missing or outdated service, gives false.
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context)
                == ConnectionResult.SUCCESS) {
            isInstallHms = true;
        }
        return isInstallHms;
    }

    /**
     * Call [checkUpdate], and input an update listener, which is used to receive the update
     * check result
     */
    private void huaweiCheckUpd() {
        final AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        client.checkAppUpdate(activity, new CheckUpdateCallBack() {

            /**
             * Receives the update check result; shows the update dialog when a new version exists.
             *
             * @param intent intent<br>
             * intent.getIntExtra("status", Integer);                  //get update check status.<br>
             * intent.getIntExtra("failcause", Integer);               //get error code.<br>
             * intent.getStringExtra("failreason");                    //get error information.<br>
             * intent.getSerializableExtra("updatesdk_update_info");   //get update information.<br>
             */
            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent is ignored without logging. Otherwise the status, fail cause and
                // reason are always logged, whether or not an update exists.
                if (intent != null) {
                    int status = intent.getIntExtra("status", UPD_DEFAULT_VALUE);
                    int rtnCode = intent.getIntExtra("failcause", UPD_DEFAULT_VALUE);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // Only upgrade details of type ApkUpgradeInfo trigger the dialog; a null or
                    // other value just falls through to the log.
                    if (info instanceof ApkUpgradeInfo) {
                        Log.i(TAG, "There is a new update");
                        apkUpgradeInfo = (ApkUpgradeInfo)info;

                        // A fresh update client is fetched here instead of using the local client.
                        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, apkUpgradeInfo, true);
                        Log.i(TAG, "checkUpdatePop success");
                    }
                    Log.i(TAG,
                            "onUpdateInfo status: "
                                    + status
                                    + ", rtnCode: "
                                    + rtnCode
                                    + ", rtnMessage: "
                                    + rtnMessage);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                Log.i(TAG, "onMarketInstallInfo");
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                Log.i(TAG, "onMarketStoreError, errCode = " + responseCode);
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                Log.i(TAG, "onUpdateStoreError, errCode = " + responseCode);
            }
        });
        // Logged right after the request is sent, before any callback has reported a result.
        Log.i(TAG, "初始化成功 | init success");
    }

    public void showBtn() {

        FloatBtn floatBtn = new FloatBtn();

        // Of the listener's callbacks only the privacy click does anything; the others are empty.
        floatBtn.init(activity, false, false, true, false, new Listener() {
            @Override
            public void onClickBtnUser() {
            }

            @Override
            public void onClickAge() {
            }

            @Override
            public void onClickKeFu() {
            }

            @Override
            public void onClickYinSi() {
                //跳转到隐私
                Intent intent = new Intent(MainActivityWebkit.this, Yssm_main.class);
                startActivity(intent);
            }

            @Override
            public void onClickMoreGame() {
            }

            @Override
            public void onClickDaoJu() {
            }
        });


        // Shown after init, so the button uses the listener given above.
        floatBtn.show();
    }

}
