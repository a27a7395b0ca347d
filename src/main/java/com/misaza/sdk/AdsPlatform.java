/*
 * Lifecycle hooks that HeroSdk forwards to every loaded ad platform, plus banner hiding and access
 * to the current activity.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.content.Context;

public interface AdsPlatform {
    void onPause();
    void onResume();
    void applicationInit(Context applicationContext);
    void mainActivityInit(Activity act);
    void splashActivityInit(Activity act);
    void hideBanner();
    // 获取当前 Activity 实例
    Activity getActivity();
}
