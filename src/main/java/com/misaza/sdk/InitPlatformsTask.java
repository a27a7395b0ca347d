/*
 * Initializes umeng, then creates one platform object per channel key in HeroSdk.config and calls
 * applicationInit on each with the app context. HeroSdk.initPlatforms queues it once, after the
 * remote config has loaded or failed.
 */
package com.misaza.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Loads platform classes named com.misaza.plat.Hero<KEY>Ads, using the upper-cased channel key. For
 * example, "tt" becomes HeroTTAds.
 */
public final class InitPlatformsTask implements HeroSdk.SdkTask {

    @Override
    public void run() {
        try {
            // 初始化umeng
            HeroSdk.config.umengConfig.initUmeng(HeroSdk.getContext());

            // 初始化广告平台
            for (Map.Entry<String, PlatformConfig> entry : HeroSdk.config.platforms.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                String typeName = entry.getKey().toUpperCase(Locale.ROOT);
                Class<?> clazz = Class.forName("com.misaza.plat.Hero" + typeName + "Ads");
                // newInstance needs a public no-argument constructor; any failure here ends the
                // whole task through the catch below.
                HeroSdk.adPlatforms.put(entry.getKey(), (AdsPlatform) clazz.newInstance());
            }

            // 初始化广告sdk
            for (HashMap.Entry<String, AdsPlatform> entry : HeroSdk.adPlatforms.entrySet()) {
                entry.getValue().applicationInit(HeroSdk.getContext());
            }
        } catch (Exception e) {
            SdkUtils.logDebug(String.format("plat init exception = %s", e.toString()));
        }
    }
}
