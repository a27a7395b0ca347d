/*
 * Tests the choices that AdManager and HeroSdk.showAd make around a request. They cover which ad
 * of a position is picked, when a request is skipped but still answered with 0, and how an
 * unfilled ad falls back. They also cover how a clicked banner comes back after its retry delay.
 * Configs come from TestGame.config and pos. The outcome is read from the gdt platform's
 * bannerView, the latest dialog and AdManager.playStates.
 */
package com.misaza.sdk;

import android.app.Dialog;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import static com.misaza.sdk.TestGame.config;
import static com.misaza.sdk.TestGame.gdt;
import static com.misaza.sdk.TestGame.pos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules that showAd rests on: choosing, guarding, falling back and retrying. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Test
    public void anUnfilledAdFallsBackOnceToTheNextAd() throws Exception {
        // Banner has an empty position id, so a banner never fills.
        TestGame.init(config("", pos("fallback", "", "Banner'", "Inline'"), pos("twice", "", "Banner'", "Banner'")));
        TestGame.mainActivity();
        TestGame.Codes codes = new TestGame.Codes();

        // The banner does not fill, so the request falls back to the next ad, an Inline
        // interstitial, which opens a dialog and reports 0.
        HeroSdk.showAd("fallback", codes, 1, false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Both ads here are banners: the first fails, and the fallback request carries filter 0,
        // so when its banner also fails it reports 1 instead of trying again.
        HeroSdk.showAd("twice", codes, 1, false);
        assertEquals(Arrays.asList(0, 1), codes);
    }

    @Test
    public void adsRotateByLimitAndThePlayCountsAreSaved() throws Exception {
        // A banner with limit 2 is followed by an Inline with the default limit 1; requestAd is
        // called directly here, so nothing is shown.
        TestGame.init(config("b", pos("rot", "", "Banner','limit':2", "Inline'")));
        AdManager manager = HeroSdk.adManager;

        // The four requests return ads 0, 1, 0 and 1, and the state after them records one play of
        // ad 1.
        assertEquals(0, manager.requestAd("rot", 1, false).ad.index);
        assertEquals(1, manager.requestAd("rot", 0, true).ad.index);
        assertEquals(0, manager.requestAd("rot", 1, false).ad.index);
        assertEquals(1, manager.requestAd("rot", 1, false).ad.index);
        assertEquals(1, manager.playStates.get("rot").playCount);

        // A second manager initialised on the same application reads the saved rotation back, so
        // the position index and play count survive a restart.
        AdManager restarted = new AdManager();
        restarted.init(RuntimeEnvironment.getApplication());
        // init fills posConfigs later, so waitFor polls until they are in.
        TestGame.waitFor(5, () -> !restarted.posConfigs.isEmpty());
        assertEquals(1, restarted.playStates.get("rot").posIndex);
        assertEquals(1, restarted.playStates.get("rot").playCount);

        TestGame.Codes codes = new TestGame.Codes();
        // This show on the original manager reports 0, and afterwards requestAd gives null for
        // rot.
        HeroSdk.showAd("rot", codes, 1, false);
        assertEquals(Collections.singletonList(0), codes);
        assertNull(manager.requestAd("rot", 1, false));
    }

    @Test
    public void showAdTaskGuardsReportZeroWithoutShowing() throws Exception {
        // otherplat uses channel tt, which has no platform, and othertype uses Video, which has no
        // id in the config. delayed waits 60 s after start. first and second both have period_time
        // 60, and second is not shown after first.
        TestGame.init(config("b",
                "{'pos_name':'otherplat','ad_list':[{'ad_channel':'tt','ad_type_en_name':'Banner'}]}".replace('\'', '"'),
                pos("othertype", "", "Video'"),
                pos("delayed", "'delay_time':60", "Banner'"),
                pos("first", "'period_time':60", "Banner'"),
                pos("second", "'period_time':60", "Banner'"),
                pos("inter", "", "Inline'")));
        TestGame.mainActivity();
        TestGame.Codes codes = new TestGame.Codes();

        HeroSdk.showAd("otherplat", codes, 1, false);
        HeroSdk.showAd("othertype", codes, 1, false);
        HeroSdk.showAd("delayed", codes, 1, false);
        assertNull(gdt().bannerView);
        HeroSdk.showAd("first", codes, 1, false);
        UnifiedBannerView first = gdt().bannerView;
        HeroSdk.showAd("second", codes, 1, false);
        assertSame(first, gdt().bannerView);
        // Five zeros: the three skipped positions, the shown first banner and the skipped second.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), codes);
        // None of these requests opens a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // A platform without the type's show method: the failed show must not leave adShowing set.
        HeroSdk.adPlatforms.put("gdt", (AdsPlatform) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdsPlatform.class}, (proxy, method, args) -> null));
        // The request is still answered with a sixth code.
        HeroSdk.showAd("inter", codes, 1, false);
        assertEquals(6, codes.size());
        assertFalse(HeroSdk.adShowing);
    }

    @Test
    public void theFinishAdIsSkippedWhenItHasTheSameType() throws Exception {
        // inter's extra ad, again, is also an Inline.
        TestGame.init(config("b", pos("inter", "'extra_ad_name':'again'", "Inline'"), pos("again", "", "Inline'")));
        TestGame.mainActivity();

        HeroSdk.showAd("inter", new TestGame.Codes(), 1, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestGame.close(dialog);
        // again now has a play state, so it was looked up, yet the latest dialog is still the
        // closed one: the same-type extra ad was not shown.
        assertTrue(HeroSdk.adManager.playStates.containsKey("again"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aClickedBannerIsShownAgainAfterItsRetryDelay() throws Exception {
        // retry_delay 1 is the wait, in seconds, before a clicked banner is shown again.
        TestGame.init(config("b", pos("banner", "", "Banner','limit':2,'retry_delay':1")));
        TestGame.mainActivity();

        HeroSdk.showAd("banner", new TestGame.Codes(), 1, false);
        UnifiedBannerView clicked = gdt().bannerView;
        clicked.performClick();
        // A click hides the banner at once instead of removing it.
        assertEquals(View.INVISIBLE, clicked.getVisibility());
        // waitFor idles the main looper until the timer has put a new banner in place.
        TestGame.waitFor(5, () -> gdt().bannerView != clicked);
        assertNotSame(clicked, gdt().bannerView);
        assertEquals(View.VISIBLE, gdt().bannerView.getVisibility());
    }
}
