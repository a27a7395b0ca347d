/*
 * Wraps the GDT ad SDK as one ad platform behind BaseAdsPlatform. It initializes the SDK with the
 * configured app id, lays container overlays over the activity's content view, and loads banner,
 * native feed, interstitial, full-screen, rewarded and splash ads on request. Each show method
 * builds a new SDK ad object with the id looked up for "gdt" and a format key, stores it in a
 * field its listener reads, and starts loading. The listener shows the ad, reports state 0 to the
 * caller's listener, and on close hands control back through HeroSdk.showFinishAd or
 * scheduleAdRetry. On no-fill, error or a setup exception, the same slot and listener go to
 * HeroSdk.showAdItem. mainActivityInit, or splashActivityInit for splash, must run first, because
 * banner, feed and splash write into the containers it creates.
 */
package com.misaza.plat;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.misaza.api.IHeroAdsListener;
import com.misaza.sdk.AdSlot;
import com.misaza.sdk.BaseAdsPlatform;
import com.misaza.sdk.HeroSdk;
import com.misaza.sdk.PlatformConfig;
import com.misaza.sdk.R;
import com.misaza.sdk.SdkUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class HeroGDTAds extends BaseAdsPlatform {
    /**
     * Holds the banner; set by mainActivityInit. Its parent must be a ScrollView whose
     * RelativeLayout params showBanner edits to pick the top or bottom edge.
     */
    public FrameLayout bannerContainer;
    /**
     * Set by mainActivityInit or splashActivityInit, whichever ran last, and cleared by the splash
     * listener on dismiss or no-fill.
     */
    public FrameLayout splashContainer;
    public FrameLayout feedContainer;
    /**
     * Kept so the next showBanner or hideBanner can detach and destroy the current banner.
     */
    public UnifiedBannerView bannerView;
    /**
     * Separate from fullScreenAd, so replacing one format's ad never closes the other's.
     */
    public UnifiedInterstitialAD interstitialAd;
    public UnifiedInterstitialAD fullScreenAd;
    public SplashAD splashAd;
    public RewardVideoAD rewardVideoAd;
    public NativeExpressAD feedAd;
    /**
     * First view from the latest feed load. It is destroyed at the start of the next showFeed and
     * on click or close, but the field is never reset to null.
     */
    public NativeExpressADView feedView;

    @Override
    public void applicationInit(Context context) {
        super.applicationInit(context);
        // When no "gdt" platform entry is configured, a fixed fallback app id is passed so init
        // still runs.
        PlatformConfig platformConfig = HeroSdk.config.getPlatformConfig("gdt");
        GDTAdSdk.init(context, platformConfig == null ? "123" : platformConfig.appId);
        // Marked done right after the init call returns, with no wait for any SDK callback.
        HeroSdk.markCheckDone("gdt");
        SdkUtils.logDebug("gdt application init");
    }

    @Override
    public void hideBanner() {
        // Any exception from removing or destroying the banner is swallowed, so hideBanner never
        // throws to its caller.
        try {
            SdkUtils.logDebug("gdt hide banner");
            if (bannerView != null) {
                bannerContainer.removeView(bannerView);
                bannerView.destroy();
                bannerView = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void mainActivityInit(Activity activity) {
        super.mainActivityInit(activity);
        // Each overlay is inflated without a parent and added to the content view over the app's
        // own layout. Banner, feed and splash are added in that order, so splash is the last child
        // and draws on top.
        View bannerOverlay = LayoutInflater.from(getActivity()).inflate(R.layout.gdts_banner, null);
        ViewGroup contentView = getActivity().findViewById(android.R.id.content);
        contentView.addView(bannerOverlay);
        bannerContainer = bannerOverlay.findViewById(R.id.gdt_bannerContainer);

        View feedOverlay = LayoutInflater.from(getActivity()).inflate(R.layout.gdts_feed, null);
        contentView.addView(feedOverlay);
        feedContainer = feedOverlay.findViewById(R.id.gdt_feed_container);

        View splashOverlay = LayoutInflater.from(getActivity()).inflate(R.layout.gdts_splash, null);
        contentView.addView(splashOverlay);
        splashContainer = splashOverlay.findViewById(R.id.gdt_splash_container);
        SdkUtils.logDebug("gdt main activity init");
    }

    @Override
    public void showBanner(AdSlot slot, IHeroAdsListener listener) {
        try {
            SdkUtils.logDebug("gdt banner");
            // The old banner is detached and destroyed before the new one is built, so at most one
            // banner is ever in the container.
            if (bannerView != null) {
                bannerContainer.removeView(bannerView);
                bannerView.destroy();
                bannerView = null;
            }

            bannerView = new UnifiedBannerView(getActivity(), HeroSdk.config.getAdId("gdt", "Banner"), new UnifiedBannerADListener() {
                @Override
                public void onADReceive() {
                    SdkUtils.logDebug("gdt banner receive");
                    // Success is reported as soon as the ad is received, before it is visible.
                    listener.onAdsCurrentState(0);
                }

                @Override
                public void onADExposure() {
                    // Exposure and clicks go to HeroSdk.onExit here and in every other format in
                    // this class.
                    HeroSdk.onExit();
                }

                @Override
                public void onADClosed() {
                    SdkUtils.logDebug("gdt banner close");
                    // A closed banner schedules a retry for the same slot instead of calling
                    // showFinishAd.
                    HeroSdk.scheduleAdRetry(slot);
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClicked() {
                    HeroSdk.onExit();
                    SdkUtils.logDebug("gdt banner click");
                    // The clicked banner is only hidden, not detached or destroyed. The next
                    // showBanner or hideBanner removes it.
                    bannerView.setVisibility(View.INVISIBLE);
                    HeroSdk.scheduleAdRetry(slot);
                }

                @Override
                public void onNoAD(AdError adError) {
                    SdkUtils.logDebug(String.format("gdt errorCode = %d errorMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                    // No fill: the slot and listener go back to HeroSdk.showAdItem, as on every
                    // failure path in this class.
                    HeroSdk.showAdItem(slot, listener);
                }
            });

            // Lets the SDK rotate the creative on its own with a 30-second interval.
            bannerView.setRefresh(30);
            // The casts assume the gdts_banner layout nests the container in a ScrollView inside a
            // RelativeLayout. Any other structure throws ClassCastException, and the catch below
            // handles it as a failed load.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ScrollView) bannerContainer.getParent()).getLayoutParams();
            // A direction of 1 pins the banner to the top. Any other value pins it to the bottom.
            // The other edge's rule is cleared, as the params are reused from banner to banner.
            if (slot.ad.direction == 1) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            // 300dp wide banner with a 6.4:1 aspect ratio
            int bannerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0F, getActivity().getResources().getDisplayMetrics());
            // Example: at density 2.0, 300dp becomes 600 px, and the height is Math.round(600 /
            // 6.4) = Math.round(93.75) = 94 px. The int cast has already truncated any fraction of
            // the width.
            bannerContainer.addView(bannerView, new FrameLayout.LayoutParams(bannerWidth, Math.round(bannerWidth / 6.4F)));

            // Loading starts only after the view is attached and sized. onADReceive or onNoAD
            // follows.
            bannerView.loadAD();
        } catch (Exception e) {
            // A setup failure, such as a missing container, falls back the same way as a no-fill.
            SdkUtils.logDebug(String.format("gdt banner exception = %s", e.toString()));
            HeroSdk.showAdItem(slot, listener);
        }
    }

    @Override
    public void showFeed(AdSlot slot, IHeroAdsListener listener) {
        try {
            SdkUtils.logDebug("gdt feed");
            // The destroyed view stays in feedContainer until the next onADLoaded clears the
            // container.
            if (feedView != null) {
                feedView.destroy();
            }

            feedAd = new NativeExpressAD(getActivity(), new ADSize(300, -2), HeroSdk.config.getAdId("gdt", "Feed"), new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
                    // The container is cleared on every load result, even an empty one, before any
                    // fallback.
                    feedContainer.removeAllViews();
                    // A null or empty result counts as no fill.
                    if (nativeExpressADViews == null || nativeExpressADViews.size() == 0) {
                        SdkUtils.logDebug("gdt feed list null or length 0");
                        HeroSdk.showAdItem(slot, listener);
                        return;
                    }
                    // State 0 is reported before rendering. A later render failure is only logged
                    // and triggers no fallback.
                    listener.onAdsCurrentState(0);
                    // Only the first view is used. loadAD(1) below asks for a single ad.
                    feedView = nativeExpressADViews.get(0);
                    // pattern type 2: video ad
                    if (feedView.getBoundData().getAdPatternType() == 2) {
                        feedView.setMediaListener(new NativeExpressMediaListener() {
                            @Override
                            public void onVideoInit(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                            }

                            @Override
                            public void onVideoStart(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoPause(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                            }

                            @Override
                            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                            }

                            @Override
                            public void onVideoCached(NativeExpressADView nativeExpressADView) {
                            }
                        });
                    }
                    // The view is attached before render(), so the SDK renders into a view that is
                    // already in the layout.
                    feedContainer.addView(feedView);
                    feedView.render();
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    // Logging only: the caller has already received state 0, and showAdItem is not
                    // called here.
                    SdkUtils.logDebug("gdt feed rend fail");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    SdkUtils.logDebug("gdt feed render success");
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    HeroSdk.onExit();
                    SdkUtils.logDebug("gdt feed exposure");
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    SdkUtils.logDebug("gdt feed click");
                    // A click tears down the field's current view, not necessarily the callback's
                    // argument, and calls neither showFinishAd nor retry.
                    feedContainer.removeAllViews();
                    feedView.destroy();
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    SdkUtils.logDebug("gdt feed close");
                    // Finish is reported before teardown, so HeroSdk sees the close before the
                    // view is destroyed.
                    HeroSdk.showFinishAd(slot);
                    feedContainer.removeAllViews();
                    feedView.destroy();
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    SdkUtils.logDebug("gdt feed left application");
                }

                @Override
                public void onNoAD(AdError adError) {
                    SdkUtils.logDebug(String.format("gdt errorCode = %d errorMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                    HeroSdk.showAdItem(slot, listener);
                }
            });
            // Asks for exactly one ad, matching the use of only index 0 in onADLoaded.
            feedAd.loadAD(1);
        } catch (Exception e) {
            SdkUtils.logDebug(String.format("gdt feed exception = %s", e.toString()));
            HeroSdk.showAdItem(slot, listener);
        }
    }

    @Override
    public void showFullScreen(AdSlot slot, IHeroAdsListener listener) {
        try {
            SdkUtils.logDebug("gdt fullscreen");
            // The previous full-screen ad is closed, destroyed and dropped before a new one
            // replaces it. interstitialAd is untouched.
            if (fullScreenAd != null) {
                fullScreenAd.close();
                fullScreenAd.destroy();
                fullScreenAd = null;
            }

            fullScreenAd = new UnifiedInterstitialAD(getActivity(), HeroSdk.config.getAdId("gdt", "FullScreenVideo"), new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    SdkUtils.logDebug("gdt fullscreen receive");
                    if (fullScreenAd != null) {
                        // The field is read when the callback fires. If showFullScreen ran again
                        // in the meantime, the newer ad is the one shown.
                        fullScreenAd.showFullScreenAD(getActivity());
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {
                    HeroSdk.onExit();
                }

                @Override
                public void onADClicked() {
                    HeroSdk.onExit();
                    SdkUtils.logDebug("gdt fullscreen click");
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    // Unlike the banner and interstitial, success here is reported only once the
                    // ad is closed.
                    listener.onAdsCurrentState(0);
                    SdkUtils.logDebug("gdt fullscreen close");
                    HeroSdk.showFinishAd(slot);
                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    SdkUtils.logDebug(String.format("gdt errorCode = %d errorMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                    HeroSdk.showAdItem(slot, listener);
                }
            });
            VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
            // Auto-play with sound on, and policy 1.
            VideoOption videoOption = videoOptionBuilder.setAutoPlayMuted(false).setAutoPlayPolicy(1).build();
            fullScreenAd.setVideoOption(videoOption);
            // Loads with the full-screen call, while showInterstitial uses loadAD on the same ad
            // class.
            fullScreenAd.loadFullScreenAD();
        } catch (Exception e) {
            SdkUtils.logDebug(String.format("gdt fullscreen exception = %s", e.toString()));
            HeroSdk.showAdItem(slot, listener);
        }
    }

    @Override
    public void showInterstitial(AdSlot slot, IHeroAdsListener listener) {
        try {
            SdkUtils.logDebug("gdt inline");
            if (interstitialAd != null) {
                interstitialAd.close();
                interstitialAd.destroy();
                interstitialAd = null;
            }
            interstitialAd = new UnifiedInterstitialAD(getActivity(), HeroSdk.config.getAdId("gdt", "Inline"), new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (interstitialAd != null) {
                        // The ad is shown as a regular interstitial, and state 0 is reported right
                        // after show() is called.
                        interstitialAd.show();
                    }
                    listener.onAdsCurrentState(0);
                    SdkUtils.logDebug("gdt inline receive");
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {
                    HeroSdk.onExit();
                }

                @Override
                public void onADClicked() {
                    HeroSdk.onExit();
                    SdkUtils.logDebug("gdt inline click");
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    SdkUtils.logDebug("gdt inline close");
                    HeroSdk.showFinishAd(slot);
                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    SdkUtils.logDebug(String.format("gdt errorCode = %d errorMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                    HeroSdk.showAdItem(slot, listener);
                }

            });

            VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
            // Same video options as the full-screen ad: sound on, policy 1.
            VideoOption videoOption = videoOptionBuilder.setAutoPlayMuted(false).setAutoPlayPolicy(1).build();
            interstitialAd.setVideoOption(videoOption);
            interstitialAd.loadAD();
        } catch (Exception e) {
            SdkUtils.logDebug(String.format("gdt inline exception = %s", e.toString()));
            HeroSdk.showAdItem(slot, listener);
        }
    }

    @Override
    public void showReward(AdSlot slot, IHeroAdsListener listener) {
        try {
            SdkUtils.logDebug("gdt reward");
            // No earlier reward ad is closed or destroyed. The field is simply overwritten.
            rewardVideoAd = new RewardVideoAD(getActivity(), HeroSdk.config.getAdId("gdt", "RewardedVideo"), new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    SdkUtils.logDebug("gdt reward loaded");
                    if (rewardVideoAd != null) {
                        // The ad is shown as soon as it loads, without waiting for onVideoCached.
                        rewardVideoAd.showAD();
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onADShow() {
                }

                @Override
                public void onADExpose() {
                    HeroSdk.onExit();
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    SdkUtils.logDebug("gdt reward reward");
                    // State 0 comes only from onReward. If the user closes before earning the
                    // reward, the caller gets no state, though showFinishAd still runs on close.
                    listener.onAdsCurrentState(0);
                }

                @Override
                public void onADClick() {
                    HeroSdk.onExit();
                    SdkUtils.logDebug("gdt reward click");
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onADClose() {
                    SdkUtils.logDebug("gdt reward close");
                    // Runs on every close, whether or not the reward was granted.
                    HeroSdk.showFinishAd(slot);
                }

                @Override
                public void onError(AdError adError) {
                    SdkUtils.logDebug(String.format("gdt errorCode = %d errorMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                    HeroSdk.showAdItem(slot, listener);
                }

            });
            rewardVideoAd.loadAD();
        } catch (Exception e) {
            SdkUtils.logDebug(String.format("gdt reward exception = %s", e.toString()));
            HeroSdk.showAdItem(slot, listener);
        }
    }

    @Override
    public void showSplashAd(AdSlot slot, IHeroAdsListener listener) {
        try {
            SdkUtils.logDebug("gdt splash");
            // Needs splashContainer from mainActivityInit or splashActivityInit. The listener
            // clears it on dismiss and on no-fill.
            splashAd = new SplashAD(getActivity(), HeroSdk.config.getAdId("gdt", "Splash"), new SplashADListener() {
                @Override
                public void onADLoaded(long expireTimestamp) {
                    SdkUtils.logDebug("gdt splash loaded");
                }

                @Override
                public void onADPresent() {
                }

                @Override
                public void onADClicked() {
                    HeroSdk.onExit();
                }

                @Override
                public void onADExposure() {
                    HeroSdk.onExit();
                }

                @Override
                public void onADTick(long millisUntilFinished) {

                }

                @Override
                public void onADDismissed() {
                    SdkUtils.logDebug("gdt splash dismissed");
                    if (splashContainer != null) {
                        // The container is emptied first, then state 0 is reported, then finish,
                        // so the next screen never sits under a leftover splash.
                        splashContainer.removeAllViews();
                    }
                    listener.onAdsCurrentState(0);
                    HeroSdk.showFinishAd(slot);
                }

                @Override
                public void onNoAD(AdError adError) {
                    SdkUtils.logDebug(String.format("gdt errorCode = %d errorMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                    if (splashContainer != null) {
                        // The container is cleared before falling back, so the next ad item does
                        // not start under a stale splash view.
                        splashContainer.removeAllViews();
                    }
                    HeroSdk.showAdItem(slot, listener);
                }
            });
            // One call both fetches the ad and renders it into the container. There is no separate
            // show step as in the other formats.
            splashAd.fetchAndShowIn(splashContainer);
        } catch (Exception e) {
            SdkUtils.logDebug(String.format("gdt splash exception = %s", e.toString()));
            // The container is cleared on an exception too, matching the no-fill path.
            if (splashContainer != null) {
                splashContainer.removeAllViews();
            }
            HeroSdk.showAdItem(slot, listener);
        }
    }

    @Override
    public void splashActivityInit(Activity activity) {
        super.splashActivityInit(activity);
        // Only the splash overlay is built here. bannerContainer and feedContainer are left as
        // they were, and splashContainer is replaced.
        View splashOverlay = LayoutInflater.from(getActivity()).inflate(R.layout.gdts_splash, null);
        ViewGroup contentView = getActivity().findViewById(android.R.id.content);
        contentView.addView(splashOverlay);
        splashContainer = splashOverlay.findViewById(R.id.gdt_splash_container);
        SdkUtils.logDebug("gdt splash init");
    }
}
