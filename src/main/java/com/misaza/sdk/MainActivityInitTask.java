/*
 * Passes the main activity to every loaded platform, then starts a repeating Timer for each timing
 * position whose config has a positive delay and a positive period. Each run creates new timers
 * and never cancels them.
 */
package com.misaza.sdk;

import android.app.Activity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class MainActivityInitTask implements HeroSdk.SdkTask {

    public final Activity activity;

    public MainActivityInitTask(Activity act) {
        activity = act;
    }

    @Override
    public void run() {
        for (Map.Entry<String, AdsPlatform> entry : HeroSdk.adPlatforms.entrySet()) {
            entry.getValue().mainActivityInit(activity);
        }

        try {
            String[] timingPositions = new String[]{
                    "intervaltiming",
                    "splashtiming",
                    "fullvideotiming",
                    "bannertiming"
            };
            for (String name : timingPositions) {
                AdConfig config = HeroSdk.adManager.getPosConfig(name);
                if (config == null) {
                    continue;
                }
                if (config.delayTime > 0 && config.periodTime > 0) {
                    // Enforces at least 2 s before the first run and 60 s between runs, so
                    // delayTime 1 and periodTime 30 become 2000 ms and 60000 ms.
                    int delay = Math.max(2 * 1000, config.delayTime * 1000);
                    int period = Math.max(60 * 1000, config.periodTime * 1000);
                    Timer timer = new Timer();
                    // Only "bannertiming" counts as a banner in TimingAdTask.
                    TimerTask task = new TimingAdTask(name.equals("bannertiming"), name);
                    timer.schedule(task, delay, period);
                }
            }
        } catch (Exception e) {
        }
    }
}
