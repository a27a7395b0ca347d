package com.misaza.sdk;

import android.app.Activity;
import android.os.Looper;

import com.misaza.api.HeroAdsGameValue;
import com.misaza.plat.HeroGDTAds;
import com.qq.e.comm.managers.GDTAdSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import configserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/** Does a game's part for the tests: serves a config, runs HeroSdk.init and hands it an activity. */
final class TestGame {

    /**
     * These three make the served path partner/medium/channel.json, which init asks for.
     */
    static final String PARTNER = "herogame", MEDIUM = "1001", CHANNEL = "2001";

    static ConfigServer server;

    /** Codes a listener got, in order. */
    static final class Codes extends ArrayList<Integer> implements com.misaza.api.IHeroAdsListener {
        @Override
        public void onAdsCurrentState(int code) {
            add(code);
        }
    }

    /** A config whose gdt channel has an id for each ad type (bannerPosId for Banner) and the given positions. */
    static String config(String bannerPosId, String... positions) {
        // Banner takes the caller's id, so a test can pass an empty one to keep banners from
        // filling.
        StringBuilder ids = new StringBuilder("{'ad_type_en_name':'Banner','pos_id':'" + bannerPosId + "'}");
        for (String type : new String[]{"Inline", "FullScreenVideo", "RewardedVideo", "Splash", "Feed"}) {
            ids.append(",{'ad_type_en_name':'").append(type).append("','pos_id':'").append(type).append("-id'}");
        }
        // Single quotes keep the strings readable and become double quotes at the end, so no value
        // may hold a quote of its own.
        return ("{'code':200,'base':{'um_app_key':'key','ad_channel_list':[{'ad_channel':'gdt','app_id':'app','pos_list':["
                + ids + "]}]},'data':[" + String.join(",", positions) + "]}").replace('\'', '"');
    }

    /** A position; fields are extra position keys, each ad is "Type" or "Type','key':value...". */
    static String pos(String name, String fields, String... ads) {
        List<String> list = new ArrayList<>();
        for (String ad : ads) {
            // Each ad is spliced after an opening quote and must close it, as in "Banner'".
            list.add("{'ad_channel':'gdt','ad_type_en_name':'" + ad + "}");
        }
        // fields must be empty or whole key:value pairs with no trailing comma.
        return "{'pos_name':'" + name + "'," + fields + (fields.isEmpty() ? "" : ",") + "'ad_list':[" + String.join(",", list) + "]}";
    }

    /** Serves json as the game's config, or answers 404 when it is null, then runs HeroSdk.init. */
    static void init(String json) throws Exception {
        File root = Files.createTempDirectory("config").toFile();
        if (json != null) {
            File file = new File(root, PARTNER + "/" + MEDIUM + "/" + CHANNEL + ".json");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        }
        init(root);
    }

    static void init(File root) throws Exception {
        // Resets every static the SDK keeps, so one test's ads, flags and dialogs cannot leak into
        // the next.
        HeroSdk.activity = null;
        HeroSdk.adShowing = false;
        HeroSdk.adPlatforms.clear();
        HeroSdk.initFlags.clear();
        HeroSdk.config = new AdsConfig();
        HeroSdk.adManager = new AdManager();
        SdkUtils.dialog = null;
        SdkUtils.listener = null;
        GDTAdSdk.init(null, null);
        // Only one server runs at a time; the last test's is stopped here.
        if (server != null) {
            server.stop();
        }
        server = new ConfigServer(root);
        AdManager.configUrl = server.urlFormat();
        HeroSdk.init(RuntimeEnvironment.getApplication(), new HeroAdsGameValue(PARTNER, MEDIUM, CHANNEL, true));
        // Waits up to 10 s (500 × 20 ms) for the config. On timeout it goes on without an error.
        for (int i = 0; i < 500 && !HeroSdk.isCheckDone("config"); i++) {
            Thread.sleep(20);
        }
        // Marks the check a game reports itself, as the example game does.
        HeroSdk.markCheckDone("permission");
    }

    /** A started activity handed to HeroSdk.mainActivityInit, as a game's onCreate does. */
    static Activity mainActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeroSdk.mainActivityInit(activity);
        return activity;
    }

    static HeroGDTAds gdt() {
        return (HeroGDTAds) HeroSdk.adPlatforms.get("gdt");
    }

    /** Closes a dialog as its user does, and runs what that posts. */
    static void close(android.app.Dialog dialog) {
        dialog.dismiss();
        // Idling runs what the dismiss posted, such as a request for the extra ad.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what timers posted to the UI thread, for up to seconds, until done says so. */
    static void waitFor(int seconds, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks every 20 ms, seconds × 50 times: 5 seconds gives 250 tries.
        for (int i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
