/*
 * Parses the "base" section of the remote config into umeng settings and a table of ad channels,
 * each with an app id and a position id per ad type. InitPlatformsTask loads one platform class
 * per channel key. getAdId lets platforms look up the id for an ad type, falling back to "123".
 */
package com.misaza.sdk;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// 广告参数类
public class AdsConfig {

    // 友盟配置
    public UmengConfig umengConfig = null;

    // 广告渠道列表
    public HashMap<String, PlatformConfig> platforms = null;

    /**
     * Both fields are built here, so loadConfig and getAdId never meet null maps.
     */
    public AdsConfig() {
        platforms = new HashMap<>();
        umengConfig = new UmengConfig();
    }

    // 加载广告配置
    public boolean loadConfig(JSONObject json) {
        // Returns false only when something outside the per-channel try throws; a bad umeng
        // section only logs, and a bad channel is dropped.
        try {
            // 友盟配置解析
            if (!umengConfig.parseConfig(json)) {
                SdkUtils.logDebug("um config error");
            }

            // 广告平台配置解析
            JSONArray channellist = json.optJSONArray("ad_channel_list");
            if (channellist != null && channellist.length() > 0) {
                for (int i = 0; i < channellist.length(); i++) {
                    JSONObject channeljson = channellist.optJSONObject(i);
                    if (channeljson == null) {
                        continue;
                    }
                    // A channel without an "ad_channel" field is stored under "tt".
                    String platname = channeljson.optString("ad_channel", "tt");
                    PlatformConfig platform = new PlatformConfig();

                    // A channel whose parsing throws is left out, so partly filled entries never
                    // reach the table.
                    boolean hasError = false;
                    try {
                        // A channel named "kong" is skipped.
                        if (platname.equals("kong")) {
                            continue;
                        }
                        // 应用标识
                        platform.appId = channeljson.optString("app_id", "");
                        channeljson.optString("app_key", "");

                        JSONArray itemlist = channeljson.optJSONArray("pos_list");
                        if (itemlist != null && itemlist.length() > 0) {
                            for (int j = 0; j < itemlist.length(); j++) {
                                JSONObject itemjson = itemlist.optJSONObject(j);
                                if (itemjson == null) {
                                    continue;
                                }
                                // Missing fields default to "RewardedVideo" and "123"; when an ad
                                // type repeats within one channel, the last id is kept.
                                String adpostype = itemjson.optString("ad_type_en_name", "RewardedVideo");
                                String adposid = itemjson.optString("pos_id", "123");
                                platform.posIds.put(adpostype, adposid);
                            }
                        }
                    } catch (Exception e) {
                        hasError = true;
                    }

                    if (!hasError) {
                        // The first channel with a given key wins, and entries are never removed,
                        // so a later load only adds new keys.
                        if (!platforms.containsKey(platname)) {
                            platforms.put(platname, platform);
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Logs and returns null when the key is unknown.
     */
    public final PlatformConfig getPlatformConfig(String platName) {
        if (!platforms.containsKey(platName)) {
            SdkUtils.logDebug(String.format("%s plat cannot found", platName));
            return null;
        }
        return platforms.get(platName);
    }

    // 获取广告资源标识
    public String getAdId(String platName, String adPosName) {
        PlatformConfig platform = getPlatformConfig(platName);

        String posId = "123";
        if (platform != null) {
            if (platform.posIds.containsKey(adPosName)) {
                posId = platform.posIds.get(adPosName);
            } else {
                SdkUtils.logDebug(String.format("get %s pos id error", adPosName));
            }
        }
        return posId;
    }
}
