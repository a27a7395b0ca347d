package com.misaza.api;

/**
 * The game's values. partner, mediumId and mediumChannelId make up the config address; debug turns
 * the SDK's log on.
 */
public class HeroAdsGameValue {

    // 渠道商
    private final String partner;

    // 媒体标识
    private final String mediumId;

    // 媒体渠道标识
    private final String mediumChannelId;

    // 调试日志
    private final boolean debug;

    /**
     * No argument is checked; null or empty values are stored as given. TestGame builds its config
     * path from the same three, as partner/mediumId/mediumChannelId.json.
     */
    public HeroAdsGameValue(String partner, String mediumId, String mediumChannelId, boolean debug) {
        this.partner = partner;
        this.mediumId = mediumId;
        this.mediumChannelId = mediumChannelId;
        this.debug = debug;
    }

    public String getPartner() {
        return partner;
    }

    public String getMediumId() {
        return mediumId;
    }

    public String getMediumChannelId() {
        return mediumChannelId;
    }

    public boolean getDebug() {
        return debug;
    }
}
