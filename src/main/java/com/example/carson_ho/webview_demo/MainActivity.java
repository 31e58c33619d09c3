/*
 * Hosts a game page in a Tencent X5 WebView as the app's only screen and connects that page to
 * Huawei HMS game services, ad images, rewarded video and a floating button. onCreate stores the
 * activity in fields, starts an asynchronous app update check, then calls initView, which builds
 * and configures the WebView and exposes native methods to the page under the JavaScript name
 * "android". The page asks for logo and ad image URLs and can start a video ad. Video results come
 * back through two Handlers that call SDK_apk callbacks on the static sharedWebView. Lifecycle
 * overrides pause, resume and tear down the WebView and show or hide the HMS floating buoy.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.example.carson_ho.webview_demo.HuaWei_SDK.Constants;
import com.example.carson_ho.webview_demo.HuaWei_SDK.HuaWeiManager;
import com.example.carson_ho.webview_demo.HuaWei_SDK.SDKManager;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lemuellabs.h5box.H5Box;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhals.wegma.huawei.R;

import game.happy.afloat.FloatBtn;
import game.happy.afloat.Listener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

public class MainActivity extends Activity {

    WebView mWebview;
    WebSettings mWebSettings;
    ViewGroup viewGroup;
    /**
     * Static copy of mWebview so the video Handlers can reach the page; it is null until initView
     * has run.
     */
    private static WebView sharedWebView;
    public static Context context;
    /**
     * Loaded from the logoUrl string resource in onCreate and returned to the page by getLogoUrl.
     */
    public static String logoUrl ;
    JosAppsClient appsClient;
    AccountAuthParams params;
    PlayersClient playersClient;
    AudioMngHelper audio;
    public static boolean iconFlag = true;
    Task<Void> initTask;
    BuoyClient buoyClient;
    public  Activity activity;
    String TAG = "adsdk-open-";

    /**
     * Fallback for intent extras that are missing in the update callback, so an absent "status" or
     * "failcause" logs as -10000.
     */
    public final int UPD_DEFAULT_VALUE = -10000;
    public ApkUpgradeInfo apkUpgradeInfo;
    public boolean isCallback = false;
    public String loginUID = "";
    public boolean isLoadGame = false;

    // 通知网页视频播放成功
    public Handler videoSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // The result of the JavaScript call is ignored; the empty ValueCallback only satisfies
            // the evaluateJavascript signature.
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
        public void handleMessage(Message message) {
            super.handleMessage(message);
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
        // Read before initView so the getLogoUrl bridge method never returns an unset value once
        // the page loads.
        logoUrl = getString(R.string.logoUrl);

        activity = this;
        context = this;
        params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        appsClient = JosApps.getJosAppsClient(activity);
        // The update check runs asynchronously; its callback can fire after the WebView has been
        // created.
        huaweiCheckUpd();
        initView();
    }

    public void initView(){
        //华为相关
        SDKManager.getInstance().InitSDK(activity,false);

        buoyClient = Games.getBuoyClient(activity);
        playersClient = Games.getPlayersClient(activity);

        mWebview = new WebView(this);
        mWebview.getSettings().setJavaScriptEnabled(true);//充许使用 JS 脚本
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);//禁止file URL跨域访问
        mWebview.getSettings().setDomStorageEnabled(true);//设置适应Html5的一些方法
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);
        String cacheDirPath = getApplication().getCacheDir().getAbsolutePath();
        // The path returned here is discarded; the WebView cache uses cacheDirPath from the line
        // above.
        getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        //设置WebView缓存路径
        mWebview.getSettings().setAppCachePath(cacheDirPath);
        mWebview.getSettings().setDatabaseEnabled(true);//设置html调用的是Database
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // This later call overrides LOAD_DEFAULT. Cached resources are used whenever present, even
        // if expired, and the network is used only when nothing is cached.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebview.getSettings().setAllowFileAccess(true);//允许访问文件

        mWebSettings = mWebview.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The page starts loading before the clients and the "android" interface are attached
        // further down, all within this same method.
        mWebview.loadUrl(getString(R.string.url));
        setContentView(mWebview);

        // A second setWebViewClient call below replaces this client, so this URL-loading override
        // is not the client in use after initView returns.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
        // Every method of this object marked @JavascriptInterface can be called from page script
        // as android.methodName(...).
        mWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface      //定义方法给js调用
            public void showNotice() {
                System.out.println("JS调Java原生广告");
                // Bridge calls from the page do not arrive on the UI thread, so starting the
                // notice activity is posted back to it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(MainActivity.this, Notice_main.class);
                        startActivity(intent);
                    }
                });
            }

            @JavascriptInterface      //定义方法给js调用
            public String getLogoUrl() {
                Log.e("getLogoUrl", "getLogoUrl: ");
                return logoUrl;
            }
            // Returns "" when no loading images are configured. Otherwise it joins the base URL
            // with the entry at index id, so the page should pass ids from 0 to
            // getJPGNum_loading() - 1. For example, a count of 3 allows ids 0, 1 and 2.
            @JavascriptInterface
            public String getJPGUrl_loading(int  id) {
                if (Constants.jiazaijpgList.length == 0) {
                    return "";
                } else {
                    Log.e("广告", "加载界面图片地址: " + Constants.JPGUrl + Constants.jiazaijpgList[id]);
                    return Constants.JPGUrl + Constants.jiazaijpgList[id];
                }
            }
            @JavascriptInterface                  //定义方法给js调用
            public String getJPGUrl_main(int id) {
                if (Constants.mainjpgList.length == 0) {
                    return "";
                } else {
                    Log.e("广告", "主界面图片地址: " + Constants.JPGUrl + Constants.mainjpgList[id]);
                    return Constants.JPGUrl + Constants.mainjpgList[id];
                }
            }
            @JavascriptInterface                  //定义方法给js调用
            public int getJPGNum_loading() {
                Log.e("广告", "加载界面图片数量: " + Constants.jiazaijpgList.length);
                return Constants.jiazaijpgList.length;
            }
            @JavascriptInterface                  //定义方法给js调用
            public int getJPGNum_main() {
                Log.e("广告", "主界面图片数量: " + Constants.mainjpgList.length);
                return Constants.mainjpgList.length;
            }
            @JavascriptInterface                  //定义方法给js调用
            public void showVideo() {
                // The ad result comes back asynchronously through the videoSuccessHandler or
                // videoFailHandler path, not as a return value to the page.
                HuaWeiManager.getInstance().showVideo(false);
            }

        }, "android");
        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                System.out.println("标题在这里");
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress value is logged the same way in both branches; values below 100
                // mean loading is still in progress.
                if (newProgress < 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);

                } else if (newProgress == 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                }
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
            }
        });
        // H5Box receives the activity and the fully configured WebView, so it is created after all
        // clients and the bridge are attached.
        new H5Box(activity,mWebview);

        // Published only after setup so the Handlers never call into a half-configured WebView.
        sharedWebView = mWebview;
        audio = new AudioMngHelper(this);

        showBtn();

    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }


    //监听back键退出整个应用程序，音量键调节音量
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------keyCode"+keyCode);
        // Back does not step through page history. After goBack, the activity finishes and
        // System.exit(0) ends the whole process, so the code after this block is not reached for
        // the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "用户点击返回按钮");
            mWebview.goBack(); //goBack()表示返回WebView的上一页面
            activity.finish();//退出整个应用程序
            System.exit(0);
        }
            //音量减
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // The value returned by subVoice100 is passed straight back to setVoice100.
                // Returning true consumes the key so the system does not also handle it.
                audio.setVoice100(audio.subVoice100());
                return true;
            }

            //音量加
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audio.setVoice100(audio.addVoice100());
                return true;
            }
        // Any other key is reported as unhandled, so the default Activity handling still applies.
        return false;
    }

    //重写activity 的onPause（）方法，暂停WebView并隐藏浮标
    @Override
    protected void onPause() {
        if (mWebview != null) {
            // The WebView is paused before the superclass call, and the floating buoy is hidden
            // while the game is in the background.
            mWebview.onPause();
        }
        super.onPause();

        if (buoyClient != null) {
            buoyClient.hideFloatWindow();
        }
        SDKDemoUtils.hideBottomUIMenu(activity);
    }

    //重写activity 的 onResume（）方法，增功能加resumeTimers；
    @Override
    protected void onResume() {
        if (mWebview != null) {
            mWebview.onResume();
            // resumeTimers restarts the JavaScript timers shared by all WebViews in the process,
            // in addition to resuming this view.
            mWebview.resumeTimers();
        }
        super.onResume();
        if (buoyClient != null) {
            buoyClient.showFloatWindow();
        }
        SDKDemoUtils.hideBottomUIMenu(activity);
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            //本页加载时，先加载一空白页
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清除历史记录
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();//销毁web的webview
            mWebview = null;
        }
        super.onDestroy();
    }

    //================================检测网络是否可用===================================
    public static boolean isNetworkAvailable(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists, reports isConnected, and is in state
        // CONNECTED. In every other case, including no connectivity service, it returns false.
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null||!info.isConnected()) {
                return false;
            } else {
                // 判断当前网络是否已经连接
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the system ping against a fixed external host and returns true only when the process
     * exits with status 0. It blocks the calling thread until ping finishes.
     */
    public final static boolean ping() {
        String result = null;
        Process p = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            // -c 3 sends three packets and -w 100 sets an overall deadline of 100 seconds, so a
            // call on the UI thread can stall for that long.
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次
            // 读取ping的内容，可不加。
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // All output is read before waitFor, so the child process cannot block on a full
            // output pipe.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            System.out.println("------ping-----result content : " + stringBuffer.toString());
            int status = p.waitFor();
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
        } finally{
            if (p != null) {
                p.destroy();// 结束进程并关闭它的流
            }
            System.out.println("------result-----result =  " + result);
        }
        return false;
    }

    //获取唯一标示id
    public static String getIMEI(Context context) {
        // Returns the ANDROID_ID setting value for this device and user, not a hardware
        // identifier.
        return Settings.System.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    /**
     * check is install hms
     *
     * @param context context
     * @return is installed
     */
    public boolean isInstallHms(final Context context) {
        // True only when the HMS availability check returns ConnectionResult.SUCCESS; any other
        // code, such as missing or outdated services, gives false.
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }



    /**
     * 检测更新 | Check for updates
     */
    private void huaweiCheckUpd() {

        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    int status = intent.getIntExtra("status", UPD_DEFAULT_VALUE);
                    int rtnCode = intent.getIntExtra("failcause", UPD_DEFAULT_VALUE);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable serializable = intent.getSerializableExtra("updatesdk_update_info");
                    // A dialog is shown only when the extra really is an ApkUpgradeInfo; a null or
                    // other extra just falls through to the status log.
                    if (serializable instanceof ApkUpgradeInfo) {
                        Log.i(TAG, "There is a new update");
                        apkUpgradeInfo = (ApkUpgradeInfo) serializable;
                        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, apkUpgradeInfo, true);
                        Log.i(TAG, "checkUpdatePop success");
                    }
                    Log.i(TAG, "onUpdateInfo status: " + status
                            + ", rtnCode: " + rtnCode
                            + ", rtnMessage: " + rtnMessage);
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
        // Logged right after the check is requested, before any callback has reported a result.
        Log.i(TAG, "初始化成功 | init success");
    }


    //*****浮窗相关函数************
    public void showBtn(){
        FloatBtn floatbtn = new FloatBtn();
        // Of all the listener callbacks, only onClickYinSi does anything; it opens the Yssm_main
        // screen, and the others are left empty.
        floatbtn.init(activity, false, false, true, false, new Listener() {
            @Override
            public void onClickBtnUser() {
            }

            @Override
            public void onClickAge() {

            }

            @Override
            public void onClickDaoJu() {

            }

            @Override
            public void onClickKeFu() {
            }

            @Override
            public void onClickYinSi() {
                Intent intent = new Intent(MainActivity.this, Yssm_main.class);
                startActivity(intent);
            }

            @Override
            public void onClickMoreGame() {

            }
        });
        // show is called after init so the button is created with the listener already set.
        floatbtn.show();
    }


}
