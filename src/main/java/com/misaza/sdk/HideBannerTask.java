/*
 * Calls hideBanner on every loaded platform; ShowAdTask queues it before showing a banner.
 */
package com.misaza.sdk;

import java.util.Map;

public final class HideBannerTask implements HeroSdk.SdkTask {

    @Override
    public void run() {
        for (Map.Entry<String, AdsPlatform> entry : HeroSdk.adPlatforms.entrySet()) {
            entry.getValue().hideBanner();
        }
    }
}
