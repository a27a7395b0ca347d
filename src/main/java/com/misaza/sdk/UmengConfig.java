/*
 * Reads the analytics key and channel from the config's base object, then starts Umeng with them
 * when asked.
 */
package com.misaza.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;

/**
 * Umeng analytics key and channel from the config's base object.
 */
public class UmengConfig {

    // 友盟应用标识
    public String appKey = "";

    // 友盟渠道
    public String channel = "";

    public boolean parseConfig(JSONObject base) {
        appKey = base.optString("um_app_key", "");
        channel = base.optString("um_channel", "");
        // Only the key decides the result, so an empty channel still passes.
        return !TextUtils.isEmpty(appKey);
    }

    public void initUmeng(Context context) {
        // With no key, Umeng is never started.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
