package com.example.carson_ho.webview_demo.HuaWei_SDK;

import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Shared mutable settings read by the ad classes; the IDs are null until assigned, and each must
 * be set before the matching ad is loaded.
 */
public class Constants {
    //开屏
    public static String SplashID;
    //banner
    public static String BannerID;
    //插屏
    public static String InterstitialID;
    //原生
    public static String NativeID;
    //激励视频
    public static String VideoID;

    //推荐标签
    public static String biaoqian;

    //广告总开关
    public static boolean ggzkg = false;
    //视频倒计时时间(秒)
    public static int jlspjg = 30;
    //贴片倒计时时间(秒)
    public static int ysjg = 30;
    //Banner刷新时间(秒)
    public static int tpjg = 30;
    /**
     * Delay in seconds, read by SDKManager, before the first native or interstitial ad; the first
     * video follows jlspjg seconds later.
     */
    public static int ggkqsj = 30;

    //开屏图片
    public static String JPGUrl;
    public static String[] mainjpgList;
    public static String[] jiazaijpgList;
    public static String Company = "";
    public static String Email = "";
    public static String Date = "";

    /**
     * SCREEN_ORIENTATION_UNSPECIFIED is the initial value, set before any orientation is stored.
     */
    public static int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;


    public static Context context;

    public static boolean loginFlag = false;
}
