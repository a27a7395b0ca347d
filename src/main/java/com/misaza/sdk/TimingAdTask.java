/*
 * Timer task that requests its timing position on each tick. It skips the tick while a splash is
 * shown or, for non-banner positions, while another ad is showing.
 */
package com.misaza.sdk;

import com.misaza.api.IHeroAdsListener;

import java.util.TimerTask;

// 定时广告任务
public final class TimingAdTask extends TimerTask {
    public final boolean isBanner;
    public final String adPosName;

    public TimingAdTask(boolean banner, String posName) {
        isBanner = banner;
        adPosName = posName;
    }

    @Override
    public void run() {
        if (isBanner && HeroSdk.splashShowing) {
            return;
        }
        // 横幅广告不受其他广告展示状态影响
        if (!isBanner && (HeroSdk.adShowing || HeroSdk.splashShowing)) {
            return;
        }

        // Runs on the Timer thread; showAd hands display to the UI thread, and the result is
        // ignored.
        HeroSdk.showAd(adPosName, new IHeroAdsListener() {
            @Override
            public void onAdsCurrentState(int code) {
            }
        }, 1, false);
    }
}
