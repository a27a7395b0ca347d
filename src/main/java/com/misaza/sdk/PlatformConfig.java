/*
 * One ad channel's app id and its position ids keyed by ad type name.
 */
package com.misaza.sdk;

import java.util.HashMap;

public final class PlatformConfig {

    // 应用标识
    public String appId;

    // 广告资源标识
    public HashMap<String, String> posIds = new HashMap<>();
}
