package com.misaza.sdk;

/**
 * One ad picked for a position. index is the request's filter: 1 for a normal request, 0 for the
 * fallback from HeroSdk.showAdItem, so a failed ad falls back once and then reports 1.
 */
public class AdSlot {

    // 广告位配置
    public AdConfig config;

    // 广告
    public AdItem ad;

    // 兜底次数
    public int index;

    /**
     * The filter is stored in index: 1 for a normal request, 0 for a fallback.
     */
    public AdSlot(AdConfig config, AdItem ad, int filter) {
        this.config = config;
        this.ad = ad;
        this.index = filter;
    }
}
