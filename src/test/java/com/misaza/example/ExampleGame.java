/*
 * Plays a whole game session under Robolectric. A local ConfigServer serves the sample config, and
 * HeroSdk.init runs with the server's URL format. The test waits for every init check, then builds
 * an activity whose onCreate hands itself to the SDK. It requests a banner and a reward and prints
 * each code. configUrl is set before init, the same order TestGame uses.
 */
package com.misaza.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.misaza.api.HeroAdsGameValue;
import com.misaza.api.IHeroAdsListener;
import com.misaza.sdk.AdManager;
import com.misaza.sdk.HeroSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import configserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game's part, run by `mvn -q test -Dtest=ExampleGame`: it serves the sample config, initialises
 * the SDK, starts its activity and shows a banner and a reward video.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            HeroSdk.mainActivityInit(this);
        }
    }

    /**
     * Listener that prints the position with each code, for example "reward -> 0".
     */
    static IHeroAdsListener print(final String position) {
        return new IHeroAdsListener() {
            @Override
            public void onAdsCurrentState(int code) {
                System.out.println(position + " -> " + code);
            }
        };
    }

    @Test
    public void play() throws Exception {
        ConfigServer server = new ConfigServer(new File("stubs/config"));
        AdManager.configUrl = server.urlFormat();
        HeroSdk.init(RuntimeEnvironment.getApplication(), new HeroAdsGameValue("herogame", "1001", "2001", false));
        // Nothing in this run marks the permission check, so the game marks it itself before
        // waiting on allInitDone.
        HeroSdk.markCheckDone("permission");
        // Polls every 50 ms, with no upper limit.
        while (!HeroSdk.allInitDone()) {
            Thread.sleep(50);
        }
        System.out.println("init done, platforms: " + HeroSdk.adPlatforms.keySet());

        Robolectric.buildActivity(GameActivity.class).setup();
        HeroSdk.showAd("banner", print("banner"), 1, false);
        HeroSdk.showAd("reward", print("reward"), 1, false);
        // Dismisses the reward video's dialog; idling the main looper then runs what its close
        // posts.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
