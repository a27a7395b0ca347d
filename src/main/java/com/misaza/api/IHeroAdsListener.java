package com.misaza.api;

/**
 * The game's callback for an ad request. 0: the ad was shown (or there was none to show), 1: no ad
 * could be filled.
 */
public interface IHeroAdsListener {
    /**
     * SdkUtils.listener also gets the protocol flags through this method: 1 for true, 0 for false.
     */
    void onAdsCurrentState(int code);
}
