package com.misaza.sdk;

public class PlayState {

    // 广告位索引
    public int posIndex;

    // 播放次数
    public int playCount;

    public PlayState() {
    }

    /**
     * Created on the first show of an ad, so the count starts at 1.
     */
    public PlayState(AdItem ad) {
        posIndex = ad.index;
        playCount = 1;
    }

    /**
     * True once the current ad has used up its limit or no longer exists. Callers then move on to
     * the next ad.
     */
    public boolean isUsedUp(AdConfig config) {
        AdItem ad = config.getAd(posIndex);
        if(ad == null) {
            return true;
        }
        if (playCount >= ad.limit) {
            return true;
        }
        return false;
    }
}
