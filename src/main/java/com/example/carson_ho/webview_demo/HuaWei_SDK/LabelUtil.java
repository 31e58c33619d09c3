/*
 * Decides feature switches from a remotely fetched label config plus the device's region, as a
 * lazily created singleton. init starts three independent HTTP fetches on background threads: the
 * region name, the region list and the label config for the given label name. Each successful
 * fetch stores its result and calls initIsSpecial, so whichever arrives last settles whether the
 * region's id is in the config's "blocked" list, which picks the special or the common switch map.
 * Failed fetches schedule a retry through handler, with a delay in seconds taken from a per-fetch
 * failure counter. Queries and the region decision share the instance monitor.
 */
package com.example.carson_ho.webview_demo.HuaWei_SDK;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LabelUtil {

    private final String TAG = "labelutil";
    /**
     * Public and mutable; when false, log() drops its output, but the Log.d calls in both
     * labelValue methods still write.
     */
    public static boolean debug = true;

    private static LabelUtil instance;
    private String labelName;

    private JSONObject labelData; //标签配置json
    private JSONArray locationListData; //地区列表json
    /**
     * Empty until a region fetch succeeds; afterwards holds the region name cut before its
     * province or city suffix.
     */
    private String province = "";
    private boolean isSpecial = false; //是否是特殊地区
    private HashMap<String, Integer> commonMap; //通用开关列表
    private HashMap<String, Integer> specialMap; //特殊开关列表
    private HashMap<String, String> selfSwitchMap; //自定义开关列表
    /**
     * Set true by initIsSpecial once it has enough data to decide; nothing sets it back to false,
     * so later config reloads keep it true.
     */
    private boolean initIsSpecialSuccess; //初始化是否特殊地区完成
    private int retryTime; //总失败次数
    /**
     * Each failure counter doubles as the retry delay in seconds and is read before it is
     * incremented, so successive retries of one fetch wait 0, 1, 2, ... seconds with no upper
     * bound.
     */
    private int getLocationTimes; //获取地区失败次数
    private int getLocationListTimes; //获取地区列表失败次数
    private int getLabelConfigTimes; //获取标签配置失败次数

    /**
     * Each endpoint can be replaced through a JVM system property, with the literal as the
     * default.
     */
    private final String locationUrl_SOUHU = System.getProperty("labelutil.locationUrlSohu", "http://pv.sohu.com/cityjson?ie=utf-8"); //获取地区接口
    private final String locationUrl_EBC = System.getProperty("labelutil.locationUrl", "http://m.sjzebc.com/ip/ip"); //获取地区接口
    private final String serverBaseUrl = System.getProperty("labelutil.serverBaseUrl", "http://label-config.example/label"); //json地址

    private LabelUtil() {
        commonMap = new HashMap<>();
        specialMap = new HashMap<>();
        selfSwitchMap = new HashMap<>();
        retryTime = 0;
        getLocationTimes = 0;
        getLocationListTimes = 0;
        getLabelConfigTimes = 0;
    }

    /**
     * The handler field is built during this first construction, so the first call must happen on
     * a thread that has a Looper, normally the main thread.
     */
    public static LabelUtil getInstance() {
        if (instance == null) {
            instance = new LabelUtil();
        }
        return instance;
    }

    /**
     * labelName is assigned first because getLabelConfig builds its URL from it; the three fetches
     * then run in parallel and may finish in any order.
     */
    public void init(Application app, String labelName) {
        this.labelName = labelName;
        getLocation();
        getLocationList();
        getLabelConfig(false);
    }

    /**
     * 根据地区和其他标签获取开关状态
     *
     * @param switchName 开关名称
     * @return 开关状态
     */
    public synchronized boolean labelValue(Context context, String switchName) {
        // Stays false until the region decision is done, a network is active and a config is
        // loaded; a switch counts as on only when its stored value is exactly 1. Example: not
        // special and commonMap {"ad":1,"pop":2} gives true for "ad", false for "pop" and false
        // for a name that is not in the map.
        boolean result = false;
        if (initIsSpecialSuccess && context != null && isOnline(context)) {
            if (labelData != null) {
                // Special regions read specialMap alone, so a name present only in commonMap
                // yields false there.
                if (isSpecial) {
                    if (specialMap.containsKey(switchName) && specialMap.get(switchName) == 1) {
                        result = true;
                    }
                } else {
                    if (commonMap.containsKey(switchName) && commonMap.get(switchName) == 1) {
                        result = true;
                    }
                }
            }
        }
        Log.d("qygad:", switchName + ":::" + result);
        return result;
    }

    public synchronized int labelValue(Context context, String switchName, int defIntValue) {
        // Needs only a loaded config: it neither waits for the region decision nor checks the
        // network. Example: a selfswitch value "3" returns 3, while "null" or "abc" returns
        // defIntValue.
        int result = defIntValue;
        if (labelData != null && selfSwitchMap.containsKey(switchName)) {
            String value = selfSwitchMap.get(switchName);
            // "null" is the placeholder initConfigMap stores when an entry has no switchvalue.
            if (!value.equals("null")) {
                try {
                    result = Integer.parseInt(value);
                    Log.d("qygad:", switchName + ":DDDDD::" + defIntValue);
                } catch (Exception e) {
                }
            }
        }
        Log.d("qygad:", switchName + ":::" + result);
        return result;
    }

    /**
     * 初始化标签配置json到对象中
     */
    private void initConfigMap() {
        // Each map is replaced by a fresh one, so keys from an earlier config do not survive a
        // reload; within one array a repeated switchname keeps its last value.
        specialMap = new HashMap<>();
        JSONArray specialArray = labelData.optJSONArray("special");
        for (int i = 0; i < specialArray.length(); i++) {
            JSONObject specialJson = specialArray.optJSONObject(i);
            // optInt yields 0 for a missing or non-numeric switchvalue, which the boolean
            // labelValue treats as off.
            specialMap.put(specialJson.optString("switchname"), specialJson.optInt("switchvalue"));
        }
        commonMap = new HashMap<>();
        JSONArray commonArray = labelData.optJSONArray("common");
        for (int i = 0; i < commonArray.length(); i++) {
            JSONObject commonJson = commonArray.optJSONObject(i);
            commonMap.put(commonJson.optString("switchname"), commonJson.optInt("switchvalue"));
        }
        selfSwitchMap = new HashMap<>();
        JSONArray selfSwitchArray = labelData.optJSONArray("selfswitch");
        for (int i = 0; i < selfSwitchArray.length(); i++) {
            JSONObject selfSwitchJson = selfSwitchArray.optJSONObject(i);
            selfSwitchMap.put(selfSwitchJson.optString("switchname"), selfSwitchJson.optString("switchvalue", "null"));
        }
    }

    private boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        // Online means an active network that reports itself available; whether the config servers
        // are reachable is not checked.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 获取地区
     */
    private void getLocation() {
        // Region lookup goes through getLocation_EBC, and the handler's code-0 retries come here
        // too.
        getLocation_EBC();

    }

    /**
     * 获取地区
     */
    private void getLocation_SOUHU() {
        Map<String, String> params = new HashMap<>();
        params.put("Accept", "*/*");
        params.put("Accept-Language", "zh-CN,zh;q=0.9,und;q=0.8");
        params.put("Cache-Control", "no-cache");
        params.put("Connection", "keep-alive");
        params.put("Host", "pv.sohu.com");
        params.put("Pragma", "no-cache");
        params.put("Content-Type", "application/x-www-form-urlencoded");
        params.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36");
        params.put("X-Requested-With", "XMLHttpRequest");
        get(locationUrl_SOUHU, params, new LabelUtil.ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                log("getLocation onFailure：" + msg);
                retryTime++;
                sendMessage(0, getLocationTimes++);
            }

            @Override
            public void onSuccess(String json) {
                // The reply wraps its JSON object in other text, so the span from the first "{" to
                // the last "}" is cut out before parsing.
                json = json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1);
                log("resp:" + json);
                try {
                    JSONObject locationJson = new JSONObject(json);
                    String cname = locationJson.optString("cname");
                    if (TextUtils.isEmpty(cname)) {
                        sendMessage(0, getLocationTimes++);
                    } else {
                        // The province is the name cut before the first 省, otherwise before the
                        // first 市, otherwise its first two characters; e.g. "广东省深圳市" gives "广东"
                        // and "北京市" gives "北京".
                        if (cname.indexOf("省") >= 0) {
                            province = cname.substring(0, cname.indexOf("省"));
                        } else if (cname.indexOf("市") != -1) {
                            province = cname.substring(0, cname.indexOf("市"));
                        } else {
                            province = cname.substring(0, 2);
                        }
                        log("getLocation onResponse：JSON:" + province);
                        if (!TextUtils.isEmpty(province)) {
                            initIsSpecial();
                        } else {
                            sendMessage(0, getLocationTimes++);
                        }
                    }
                } catch (Exception e) {
                    log("getLocation Exception: " + e.getMessage());
                    sendMessage(0, getLocationTimes++);
                }
            }
        });
    }

    /**
     * 获取地区
     */
    private void getLocation_EBC() {
        Map<String, String> params = new HashMap<>();
        params.put("Accept", "*/*");
        params.put("Accept-Language", "zh-CN,zh;q=0.9,und;q=0.8");
        params.put("Cache-Control", "no-cache");
        params.put("Connection", "keep-alive");
        params.put("Pragma", "no-cache");
        params.put("Content-Type", "application/json");
        params.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36");
        params.put("X-Requested-With", "XMLHttpRequest");
        get(locationUrl_EBC, params, new LabelUtil.ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                log("getLocation onFailure：" + msg);
                retryTime++;
                sendMessage(0, getLocationTimes++);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    String cname = "";
                    // The raw text is searched for "City" before "Country", so a reply carrying
                    // both uses City; a reply with neither leaves cname empty and schedules a
                    // retry.
                    if (json.indexOf("City") != -1) {
                        JSONObject locationJson = new JSONObject(json);
                        cname = locationJson.optString("City");
                    } else if (json.indexOf("Country") != -1) {
                        JSONObject locationJson = new JSONObject(json);
                        cname = locationJson.optString("Country");
                    }
                    log("resp:" + json);
                    if (TextUtils.isEmpty(cname)) {
                        sendMessage(0, getLocationTimes++);
                    } else {
                        // Same suffix rules as the other lookup; a one-character name makes
                        // substring throw, and the catch turns that into a retry.
                        if (cname.indexOf("省") >= 0) {
                            province = cname.substring(0, cname.indexOf("省"));
                        } else if (cname.indexOf("市") != -1) {
                            province = cname.substring(0, cname.indexOf("市"));
                        } else {
                            province = cname.substring(0, 2);
                        }
                        log("getLocation onResponse：JSON:" + province);
                        if (!TextUtils.isEmpty(province)) {
                            initIsSpecial();
                        } else {
                            sendMessage(0, getLocationTimes++);
                        }
                    }
                } catch (Exception e) {
                    log("getLocation Exception: " + e.getMessage());
                    sendMessage(0, getLocationTimes++);
                }
            }
        });
    }
    /**
     * 初始化是否特殊地区
     */
    private void initIsSpecial() {
        // Takes the same monitor as labelValue, so a query sees the old or the new decision but
        // never the reset to false in between.
        synchronized (this) {
            isSpecial = false;//默认不是特殊
            try {
                // A config with no or empty "blocked" settles at once as not special, without
                // waiting for the province or the region list.
                if (labelData != null && TextUtils.isEmpty(labelData.optString("blocked"))) {
                    isSpecial = false;
                    initIsSpecialSuccess = true;
                    log("isSpecial1:" + isSpecial);
                } else if (!TextUtils.isEmpty(province) && locationListData != null && locationListData.length() > 0 && labelData != null) {
                    int id = 0;
                    // The first list entry whose name contains the province wins; with no match id
                    // stays 0. Example: province "广东", entry {"id":19,"name":"广东省"} and blocked
                    // "5,19" make the region special.
                    for (int i = 0; i < locationListData.length(); i++) {
                        JSONObject item = locationListData.getJSONObject(i);
                        if (item != null && item.has("name") && item.optString("name").contains(province)) {
                            id = item.optInt("id");
                            break;
                        }
                    }
                    if (labelData.has("blocked") && !TextUtils.isEmpty(labelData.optString("blocked"))) {
                        String[] blockedArr = labelData.optString("blocked").split(",");
                        for (String blocked : blockedArr) {
                            // Ids are compared as strings, so blocked entries must be plain digits
                            // with no surrounding spaces.
                            if (blocked.equals("" + id)) {
                                isSpecial = true;
                                break;
                            }
                        }
                    }
                    initIsSpecialSuccess = true;
                    log("isSpecial2:" + isSpecial);
                } else {
                    // Leaves initIsSpecialSuccess as it was; a later fetch success calls this
                    // method again.
                    Log.e("labelutil", "isSpecial3:null");
                }
            } catch (JSONException e) {
                log("isSpecial JSONException:" + e.getMessage());
                // A JSONException while reading the list is retried at most ten times, waiting 1
                // to 10 seconds.
                if (initSpecialTime < 10) {
                    initSpecialTime++;
                    sendMessage(3, initSpecialTime);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts those retries and is never reset.
     */
    private int initSpecialTime = 0;

    /**
     * 获取地区列表
     */
    private void getLocationList() {
        get(serverBaseUrl + "/configcity.json", null, new LabelUtil.ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                log("getLocationList onFailure：" + msg);
                retryTime++;
                sendMessage(1, getLocationListTimes++);
            }

            @Override
            public void onSuccess(String json) {
                log("getLocationList ：JSON:Success" + json);
                try {
                    JSONObject result = new JSONObject(json);
                    // Success needs code 1000 and a non-empty data field; any other reply retries
                    // after getLocationListTimes seconds.
                    if (result.optInt("code") == 1000) {
                        if (result.optString("data").length() > 0) {
                            locationListData = result.getJSONArray("data");
                            initIsSpecial();
                        } else {
                            sendMessage(1, getLocationListTimes++);
                        }
                    } else {
                        sendMessage(1, getLocationListTimes++);
                    }
                    log("getLocationList ：JSON:Success");
                } catch (Exception e) {
                    log("getLocationList getLocationList：" + e.getMessage());
                    // Parse errors, including a data field that is not an array, retry after a
                    // fixed second without advancing the counter.
                    sendMessage(1, 1);
                }
            }
        });
    }

    /**
     * Resets the delay counter so the reload's retries start again at zero seconds; the labelName
     * set by init is reused.
     */
    public void reGetLabelConfig() {
        getLabelConfigTimes = 0;
        getLabelConfig(true);
    }

    /**
     * 获取标签配置
     */
    private void getLabelConfig(boolean reget) {
        // The timestamp query parameter makes each request URL distinct, so caches cannot return
        // an older config.
        String configUrl = serverBaseUrl + "/" + labelName + ".json";
        get(configUrl + "?t=" + System.currentTimeMillis(), null, new LabelUtil.ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                log("getLabelConfig: onFailure：" + msg);
                sendMessage(2, getLabelConfigTimes++);
            }

            @Override
            public void onSuccess(String json) {
                log("getLabelConfig:" + json);
                try {
                    JSONObject result = new JSONObject(json);
                    if (result.optInt("code") == 1000 && result.has("data")) {
                        log("getLabelConfig:Success");
                        // Swapped in under the lock of labelValue, so a query never sees a
                        // half-filled config.
                        synchronized (LabelUtil.this) {
                            labelData = result.optJSONObject("data");
                            initConfigMap();
                        }
                        // initIsSpecial takes the monitor itself; running it after the swap
                        // recomputes the region decision against the new blocked list.
                        initIsSpecial();
                    } else {
                        sendMessage(2, getLabelConfigTimes++);
                    }
                } catch (Exception e) {
                    log("getLabelConfig:" + e.getMessage());
                    sendMessage(2, 1);
                }
            }
        });
    }

    /**
     * The delay is given in seconds and sent in milliseconds, so 0 runs the retry as soon as the
     * handler's looper is free. what selects the retry: 0 region, 1 region list, 2 config, 3
     * region decision.
     */
    private void sendMessage(int what, long delayedTime) {
        Message msg = Message.obtain();
        msg.what = what;
        handler.sendMessageDelayed(msg, delayedTime * 1000);
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructed
     * the singleton, and every retry runs on that thread rather than on a request thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getLocation();
                    break;
                case 1:
                    getLocationList();
                    break;
                case 2:
                    getLabelConfig(false);
                    break;
                case 3:
                    initIsSpecial();
                    break;
                default:
                    break;
            }
        }
    };

    public interface ResponseCallback {
        void onFailure(String msg);

        void onSuccess(String response);
    }

    /**
     * Each call starts a new thread, so onSuccess and onFailure run off the handler's thread and
     * callbacks of different requests may overlap.
     */
    private void get(final String url, final Map<String, String> params, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL requestUrl = new URL(url);
                    connection = (HttpURLConnection) requestUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoInput(true);
                    // Entries in params become request headers; null sends none.
                    if (params != null) {
                        Iterator<String> keys = params.keySet().iterator();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            connection.setRequestProperty(key, params.get(key));
                        }
                    }
                    int code = connection.getResponseCode();
                    // 200 and 304 count as success; any other code reaches onFailure as
                    // "responseCode:" followed by the code.
                    if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        InputStream is = connection.getInputStream();
                        InputStreamReader isr = new InputStreamReader(is);
                        BufferedReader br = new BufferedReader(isr);
                        StringBuilder responseRes = new StringBuilder();
                        String readLine;
                        // readLine drops line breaks, so a multi-line body arrives as one joined
                        // line; JSON parsing is unaffected.
                        while ((readLine = br.readLine()) != null) {
                            responseRes.append(readLine);
                        }
                        connection.disconnect();
                        br.close();
                        is.close();
                        isr.close();
                        callback.onSuccess(responseRes.toString());
                    } else {
                        callback.onFailure("responseCode" + ":" + code);
                    }
                } catch (IOException e) {
                    // Connection and read errors, each bounded by a 10-second timeout, go to
                    // onFailure; the exception message may be null.
                    callback.onFailure(e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
