/*
 * Shows one ad slot on the UI thread after gating it. The platform must be loaded, the ad type
 * known, and the position past its start delay and out of cooldown; any failed gate reports code
 * 0. It then marks a non-banner ad as showing or hides the current banners. Finally it calls the
 * platform's show method by reflection with a wrapping listener.
 */
package com.misaza.sdk;

import com.misaza.api.IHeroAdsListener;

import java.lang.reflect.Method;

// 展示广告任务
public final class ShowAdTask implements HeroSdk.SdkTask {

    public final AdSlot slot;

    public final IHeroAdsListener listener;

    public ShowAdTask(AdSlot item, IHeroAdsListener listener) {
        slot = item;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            final String platName = slot.ad.platName;

            if (!HeroSdk.adPlatforms.containsKey(platName)) {
                SdkUtils.logDebug(String.format("showAD platName error = %s", platName));
                listener.onAdsCurrentState(0);
                return;
            }

            final String adTypeName = slot.ad.adTypeName;
            if (!HeroSdk.adTypeMethods.containsKey(adTypeName)) {
                SdkUtils.logDebug("showAD adTypeName error");
                listener.onAdsCurrentState(0);
                return;
            }

            // 延时未结束
            AdConfig config = slot.config;
            if (HeroSdk.adManager.isInStartDelay(config.delayTime, config.name)) {
                SdkUtils.logDebug("showAD in delay time");
                listener.onAdsCurrentState(0);
                return;
            }

            // 广告冷却
            if (HeroSdk.adManager.isInCooldown(config.periodTime, config.name)) {
                SdkUtils.logDebug("showAD in interval time");
                listener.onAdsCurrentState(0);
                return;
            }

            // 正在展示广告
            if (!adTypeName.equals("Banner")) {
                HeroSdk.setAdShowing(true);
            } else {
                // ShowAdTask itself runs through runOnUi, so this nested call runs immediately and
                // old banners are hidden before the new one shows.
                HeroSdk.runOnUi(new HideBannerTask());
            }

            AdsPlatform adPlatform = HeroSdk.adPlatforms.get(platName);
            Class<?> clazz = adPlatform.getClass();
            // getMethod finds only public methods, including those inherited from BaseAdsPlatform.
            Method method = clazz.getMethod(HeroSdk.adTypeMethods.get(adTypeName), AdSlot.class, IHeroAdsListener.class);
            method.invoke(adPlatform, slot, new IHeroAdsListener() {
                @Override
                public void onAdsCurrentState(int code) {
                    HeroSdk.setAdShowing(false);
                    listener.onAdsCurrentState(code);
                    if (code == 0) {
                        // Only code 0 starts the cooldown for this position's period; every code
                        // clears adShowing first.
                        HeroSdk.adManager.recordShowTime(config.periodTime, config.name);
                    }
                }
            });
        } catch (Exception e) {
            // Also catches InvocationTargetException from the platform method, resetting adShowing
            // and reporting code 0.
            SdkUtils.logDebug(String.format("showAD Exception = %s", e.toString()));
            HeroSdk.setAdShowing(false);
            listener.onAdsCurrentState(0);
        }
    }
}
