package com.misaza.sdk;

import org.json.JSONObject;

/**
 * One entry of a position's ad_list. adTypeName is a key of HeroSdk.adTypeMethods.
 */
public class AdItem {

    // 在广告列表中的位置
    public int index;

    // 广告渠道
    public String platName;

    // 广告类型
    public String adTypeName;

    // 连续播放次数
    public int limit;

    // 展示概率 0-100
    public int chance;

    // 横幅方向，1 为顶部
    public int direction;

    // 重试延时（秒）
    public int retryDelay;

    /**
     * index comes from the caller, not from the json. Missing keys default to one play per turn
     * (limit 1) and full chance (100).
     */
    public void parseConfig(JSONObject json, int index) {
        this.index = index;
        platName = json.optString("ad_channel", "");
        adTypeName = json.optString("ad_type_en_name", "");
        limit = json.optInt("limit", 1);
        chance = json.optInt("chance", 100);
        direction = json.optInt("direction", 0);
        retryDelay = json.optInt("retry_delay", 0);
    }
}
