/*
 * Parses one ad position from JSON and hands out its ads by index. parseConfig numbers each AdItem
 * by its place in the list, and getAd looks an item up by that number.
 */
package com.misaza.sdk;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One ad position from the config's data list, with its ads in rotation order.
 */
public class AdConfig {

    // 广告位名称
    public String name;

    // 启动后延时（秒）
    public int delayTime;

    // 冷却周期（秒）
    public int periodTime;

    // 结束后追加的广告位
    public String extraAdName;

    // 广告列表
    public ArrayList<AdItem> ads = new ArrayList<>();

    /**
     * An index outside the list gives null instead of an exception, and so does every index on an
     * empty list.
     */
    public AdItem getAd(int index) {
        if (index < 0 || index >= ads.size()) {
            return null;
        }
        return ads.get(index);
    }

    public boolean parseConfig(JSONObject json) {
        name = json.optString("pos_name", "");
        delayTime = json.optInt("delay_time", 0);
        periodTime = json.optInt("period_time", 0);
        extraAdName = json.optString("extra_ad_name", "");

        JSONArray adList = json.optJSONArray("ad_list");
        if (adList != null) {
            for (int i = 0; i < adList.length(); i++) {
                JSONObject adJson = adList.optJSONObject(i);
                if (adJson == null) {
                    continue;
                }
                AdItem ad = new AdItem();
                // ads.size() before the add becomes the item's index, so skipped null entries
                // leave no gaps: entries [obj, null, obj] get indexes 0 and 1.
                ad.parseConfig(adJson, ads.size());
                ads.add(ad);
            }
        }
        // The fields stay set even when this returns false.
        return !TextUtils.isEmpty(name) && !ads.isEmpty();
    }
}
