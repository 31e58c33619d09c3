/*
 * Loads and plays rewarded video ads for the Constants.VideoID slot and reports the result to one
 * of two activity handlers. loadVideo builds a new RewardAd and calls rewardAdShow as soon as it
 * loads; if the load fails, it shows a toast that depends on connectivity. onRewarded sets daoju.
 * On close, a delayed message goes to videoSuccessHandler if daoju is set; otherwise showTP and
 * TPTimeOut run and videoFailHandler gets the message. banben chooses between the
 * MainActivityWebkit and MainActivity handlers.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.example.carson_ho.webview_demo.MainActivity;
import com.example.carson_ho.webview_demo.MainActivityWebkit;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

public class Video {
    MainActivityWebkit mainActivityWebkit = new MainActivityWebkit();
    MainActivity mainActivity = new MainActivity();
    /**
     * Set by onRewarded and cleared on close. It picks videoSuccessHandler when a reward was
     * earned and videoFailHandler otherwise.
     */
    boolean daoju = false;
    /**
     * Only loadVideo(boolean) sets this, so the no-argument loadVideo leaves the previous value in
     * place.
     */
    boolean  banben;
    /**
     * Replaced on every loadVideo call, so rewardAdShow always acts on the latest request.
     */
    private RewardAd rewardAd;
    private final Activity activity;

    public Video(Activity activity)
    {
        this.activity=activity;
    }

    public void loadVideo(){
        rewardAd = new RewardAd(activity, Constants.VideoID);
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                Log.w("华为", "激励视频加载成功");

                // Playback starts as soon as the load succeeds, so calling loadVideo is enough to
                // show an ad.
                rewardAdShow();
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.e("华为", "激励视频加载失败：" + errorCode);

                // A failed load is not retried; the toast only says whether the device is offline
                // or there is simply no ad.
                if (!isNetworkAvailable(activity)){
                    Toast.makeText(activity,"暂无广告，请连接网络！",Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(activity,"暂无广告！",Toast.LENGTH_SHORT).show();

                }
            }
        };
        rewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);


    }

    /**
     * Same as loadVideo() except that it first records banben, which rewardAdShow later reads to
     * choose the handler owner.
     */
    public void loadVideo(boolean banben){
        this.banben=banben;
        rewardAd = new RewardAd(activity, Constants.VideoID);
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                Log.w("华为", "激励视频加载成功");

                rewardAdShow();
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.e("华为", "激励视频加载失败：" + errorCode);
                if (!isNetworkAvailable(activity)){
                    Toast.makeText(activity,"暂无广告，请连接网络！",Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(activity,"暂无广告！",Toast.LENGTH_SHORT).show();

                }
            }
        };
        rewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);


    }

    public void rewardAdShow() {
        // Captured for each show, so a later loadVideo(boolean) with a different value cannot
        // redirect the result of an ad that is already playing.
        final boolean banbenAtShow = banben;
        if (rewardAd.isLoaded()) {
            rewardAd.show(activity, new RewardAdStatusListener() {

                @Override
                public void onRewardAdOpened() {
                    Log.w("华为", "激励视频打开！");
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    Log.e("华为", "激励视频失败：" + errorCode);
                    // A failed show sends no message to either handler; only VieoTimeOut is
                    // called.
                    HuaWeiManager.getInstance().VieoTimeOut();
                }

                @Override
                public void onRewardAdClosed() {

                    Log.w("华为", "激励视频关闭！");
                    // Closed without a reward: an interstitial is requested and TPTimeOut runs
                    // before videoFailHandler gets its message.
                    if (!daoju){
                        HuaWeiManager.getInstance().showTP();
                        HuaWeiManager.getInstance().TPTimeOut();

                        if (banbenAtShow){
                            mainActivityWebkit.videoFailHandler.sendEmptyMessageDelayed(1,300);
                        }else {
                            mainActivity.videoFailHandler.sendEmptyMessageDelayed(1,300);

                        }
                    }else {
                        if (banbenAtShow){
                            mainActivityWebkit.videoSuccessHandler.sendEmptyMessageDelayed(1,300);
                        }else {
                            mainActivity.videoSuccessHandler.sendEmptyMessageDelayed(1,300);

                        }
                        // Reset here, so the next ad starts with no reward; on the other branch
                        // daoju is already false.
                        daoju = false;
                    }

                    // Runs after either branch, so every close calls VieoTimeOut once, after the
                    // handler message is queued.
                    HuaWeiManager.getInstance().VieoTimeOut();
                }

                @Override
                public void onRewarded(Reward reward) {

                    /*
                    * 激励视频达成，给与奖励！
                    * */
                    Log.w("华为", "激励视频奖励达成！");

                    daoju=true;

                }
            });
        } else {
            if (!isNetworkAvailable(activity)){
                Toast.makeText(activity,"暂无广告，请连接网络！",Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(activity,"暂无广告！",Toast.LENGTH_SHORT).show();
                // Online but nothing loaded: a new load starts, and on success it calls
                // rewardAdShow again. The no-argument overload leaves banben unchanged.
                loadVideo();

            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Needs an active network that is connected and in state CONNECTED; with no active
            // network the info is null and the result is false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        // With no ConnectivityManager the device counts as offline.
        return false;
    }

}
