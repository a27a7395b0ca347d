/*
 * Holds the ad position configs and the per-position play progress that decide which ad a request
 * gets, if any. init restores saved progress from shared preferences. It then starts a background
 * thread that fetches the remote config, passes it to parseConfig and calls HeroSdk.initPlatforms
 * on every outcome. requestAd walks a position's ads in order, moving on once an ad reaches its
 * limit, saves the progress and rolls the ad's chance. ShowAdTask checks the start delay and
 * cooldown helpers, and its callback records the show times that the cooldown reads.
 */
package com.misaza.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {

    // app上下文
    public Context context = null;

    // 广告缓存数据
    public HashMap<String, AdConfig> posConfigs = new HashMap<>();
    /**
     * Play progress per position name, restored from the "cacheData" preference and rewritten
     * after each non-predict request.
     */
    public HashMap<String, PlayState> playStates = new HashMap<>();

    /**
     * Last show time in milliseconds, keyed by period length in seconds rather than by position,
     * so positions with equal periods share one cooldown.
     */
    public HashMap<Integer, Long> lastShowTimes = new HashMap<>();

    /**
     * Start delays are measured from when this manager is constructed, which for HeroSdk.adManager
     * is when HeroSdk is first loaded.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * Address of the ad config, filled with partner, mediumId and mediumChannelId. A game or a test
     * may point it at another server before HeroSdk.init.
     */
    public static String configUrl = "https://cdn.ads-config.example/%s/%s/%s.json";

    /**
     * HeroSdk.init sets gameValue before calling this, because the fetch thread formats the URL
     * from it.
     */
    public void init(Context context) {
        this.context = context;

        // 读取本地缓存的广告播放记录
        try {
            // readData returns an empty string when the key is absent, which keeps the empty map;
            // unparsable data is dropped by the catch.
            String cacheData = SdkUtils.readData(context, "cacheData");
            if (!TextUtils.isEmpty(cacheData)) {
                playStates = JSON.parseObject(cacheData, new TypeReference<HashMap<String, PlayState>>() {
                });
            }
        } catch (Exception e) {
        }

        // 设置网络请求参数
        try {
            Thread task = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String path = String.format(configUrl, HeroSdk.gameValue.getPartner(), HeroSdk.gameValue.getMediumId(), HeroSdk.gameValue.getMediumChannelId());
                        URL url = new URL(path);
                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // Both timeouts are 5000 ms, so an unreachable server fails quickly and
                        // still reaches initPlatforms through the catch.
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);

                        // 判断是否请求成功
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // 获取服务器响应后的输入流
                            InputStream is = conn.getInputStream();
                            // 响应内容缓冲
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The whole body is collected as bytes before decoding, so a UTF-8
                            // character split across two 12 KB reads still decodes correctly.
                            byte[] buffer = new byte[1024 * 12];
                            int len = -1;
                            while ((len = is.read(buffer)) != -1) {
                                baos.write(buffer, 0, len);
                                baos.flush();
                            }
                            is.close();
                            String result = baos.toString("utf-8");
                            parseConfig(result);
                            SdkUtils.logDebug("load config good");
                        } else {
                            SdkUtils.logDebug("load config error");
                        }
                        conn.disconnect();

                        // 初始化广告渠道
                        HeroSdk.initPlatforms();
                    } catch (Throwable er) {
                        // 初始化广告渠道
                        HeroSdk.initPlatforms();
                    }
                }
            });
            task.start();
        } catch (Throwable e) {
            // 初始化广告渠道
            HeroSdk.initPlatforms();
        }
    }

    // 解析广告配置
    public final void parseConfig(String jsonData) {
        // Both maps are cleared first, so a body that fails to parse or lacks code 200 leaves no
        // positions and no cooldowns.
        try {
            posConfigs.clear();
            lastShowTimes.clear();

            JSONObject json = new JSONObject(jsonData);
            int code = json.optInt("code", 0);
            if (code == 200) {
                JSONObject baseJson = json.optJSONObject("base");
                if (baseJson != null) {
                    // Fills the shared AdsConfig with the umeng and channel settings that
                    // InitPlatformsTask reads.
                    HeroSdk.config.loadConfig(baseJson);
                }

                JSONArray jsonArray = json.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.optJSONObject(i);
                        if (js == null) {
                            continue;
                        }
                        AdConfig adConfig = new AdConfig();
                        // Only entries that AdConfig accepts are kept; of two entries with the
                        // same name, the later one stays.
                        if (adConfig.parseConfig(js)) {
                            posConfigs.put(adConfig.name, adConfig);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void recordShowTime(int period, String posName) {
        if (period <= 0) {
            return;
        }

        if (posName.contains("timing")) {
            return;
        }
        lastShowTimes.put(period, System.currentTimeMillis());
    }

    /**
     * With no recorded time, lastTime stays 0 and the check is false. For example, with period 30
     * and the last show 20 s ago, 20000 <= 30000 gives true; at 31 s it is false.
     */
    public boolean isInCooldown(int period, String posName) {
        if (period <= 0) {
            return false;
        }

        if (posName.contains("timing")) {
            return false;
        }

        long lastTime = 0;
        if (lastShowTimes.containsKey(period)) {
            lastTime = lastShowTimes.get(period);
        }

        long now = System.currentTimeMillis();
        if (now - lastTime <= period * 1000) {
            return true;
        }

        return false;
    }

    /**
     * For example, delay 10 is true for the first 10000 ms after startTime, boundary included.
     */
    public boolean isInStartDelay(int delay, String posName) {
        if (delay <= 0) {
            return false;
        }

        if (posName.contains("timing")) {
            return false;
        }

        long now = System.currentTimeMillis();
        if (now - startTime <= delay * 1000) {
            return true;
        }

        return false;
    }

    public AdConfig getPosConfig(String posName) {
        try {
            if (posConfigs.containsKey(posName)) {
                return posConfigs.get(posName);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * With isPredict true, it only peeks at the ad after the current one and changes no state;
     * otherwise it picks an ad, counts a play and saves. For example, if ad 0 has limit 2: the
     * first call returns ad 0 with playCount 1, the second returns ad 0 with playCount 2, and the
     * third finds it used up and moves to getAd(1) with the count reset to 1.
     */
    public AdSlot requestAd(String posName, int filter, boolean isPredict) {
        AdConfig config = null;
        try {
            if (posConfigs.containsKey(posName)) {
                config = posConfigs.get(posName);
            }
            if (config == null) {
                return null;
            }
        } catch (Exception e) {
        }

        PlayState state = null;
        try {
            if (playStates.containsKey(posName)) {
                state = playStates.get(posName);
            }
        } catch (Exception e) {
        }
        try {
            AdItem ad = null;
            if (isPredict) {
                if (state == null) {                    // 缓存中没有任何展示记录
                    ad = config.getAd(0);
                } else {
                    ad = config.getAd(state.posIndex + 1);
                }
            } else {
                if (state == null) {                    // 缓存中没有任何展示记录
                    ad = config.getAd(0);
                } else {
                    if (!state.isUsedUp(config)) {        // 当前广告播放次数未满
                        ad = config.getAd(state.posIndex);
                    } else {                            // 获取下一广告
                        ad = config.getAd(state.posIndex + 1);
                    }
                }
            }
            if (ad == null) {                       // 位置顺序已末尾
                // Returns before touching state, so once the list is exhausted every later call
                // for this position also returns null.
                return null;
            }

            if (isPredict) {
                return new AdSlot(config, ad, filter);
            } else {
                if (state == null) {
                    playStates.put(posName, new PlayState(ad));
                } else {
                    // Must match the isUsedUp result used above, so the index switch happens
                    // exactly when the next ad was picked.
                    if (state.isUsedUp(config)) {     // 当前广告已可以切换
                        // Stores the picked ad's own index rather than posIndex + 1.
                        state.posIndex = ad.index;
                        state.playCount = 0;        // 当前广告播放次数重置
                    }
                    state.playCount++;               // 播放次数可以累积
                }

                try {
                    if (!playStates.isEmpty()) {
                        // The map is saved before the chance roll, so the play counts even when
                        // the roll below returns null.
                        String jsonString = JSON.toJSONString(playStates, SerializerFeature.WriteNullNumberAsZero);
                        SdkUtils.saveData(context, "cacheData", jsonString);
                    }
                } catch (Exception e) {
                }

                // nextInt(101) yields 0 to 100 inclusive, so chance 30 passes for 31 of the 101
                // values.
                int rand = new Random().nextInt(101);
                if (rand <= ad.chance) {
                    return new AdSlot(config, ad, filter);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
