/*
 * Gives every platform hook a no-op default, so a platform class only overrides what its ad SDK
 * needs. mainActivityInit and splashActivityInit set currentActivity, and getActivity returns it;
 * it is null until one of them runs.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.misaza.api.IHeroAdsListener;

public abstract class BaseAdsPlatform implements AdsPlatform {

    public Activity currentActivity = null;

    @Override
    public Activity getActivity() {
        return currentActivity;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void applicationInit(Context applicationContext) {
    }

    @Override
    public void mainActivityInit(Activity act) {
        // Overwritten on each call, so getActivity returns whichever activity was initialized
        // last.
        this.currentActivity = act;
    }

    @Override
    public void splashActivityInit(Activity act) {
        this.currentActivity = act;
    }

    // 广告展示分发兜底（通过反射按名称调用，必须为 public）
    public void showBanner(AdSlot slot, IHeroAdsListener listener) {
    }

    /**
     * ShowAdTask looks up the show methods with getMethod(name, AdSlot.class,
     * IHeroAdsListener.class) using names from HeroSdk.adTypeMethods, so an override must keep
     * this exact public signature.
     */
    public void showFullScreen(AdSlot slot, IHeroAdsListener listener) {
    }

    public void showReward(AdSlot slot, IHeroAdsListener listener) {
    }

    public void showInterstitial(AdSlot slot, IHeroAdsListener listener) {
    }

    public void showSplashAd(AdSlot slot, IHeroAdsListener listener) {
    }

    public void showFeed(AdSlot slot, IHeroAdsListener listener) {
    }

    @Override
    public void hideBanner() {
    }

    // 生命周期方法默认兜底
    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }
}
