/*
 * Each test drives one ad type through the flow a game uses. TestGame.init serves a config built
 * from pos entries and waits for it, mainActivity hands an activity to HeroSdk, and showAd
 * requests a position while a Codes listener records each code. The checks then look at the gdt
 * platform's containers and views, or at the latest dialog. TestGame.close dismisses a dialog and
 * idles the main looper, so close callbacks run before the next assertion.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.misaza.sdk.TestGame.config;
import static com.misaza.sdk.TestGame.gdt;
import static com.misaza.sdk.TestGame.pos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Each ad job as a game runs it: init, mainActivityInit, then showAd. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    @Test
    public void mainActivityInitAddsTheOverlaysAndStartsTimingAds() throws Exception {
        // No showAd is called in this test, so a banner can only appear because mainActivityInit
        // starts this timed position once its one-second delay has passed.
        TestGame.init(config("b", pos("bannertiming", "'delay_time':1,'period_time':60", "Banner'")));
        Activity activity = TestGame.mainActivity();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The bare activity starts with an empty content view, so all three children are overlays
        // added by mainActivityInit.
        assertEquals(3, content.getChildCount());
        assertNotNull(activity.findViewById(R.id.gdt_bannerContainer));
        assertNotNull(activity.findViewById(R.id.gdt_feed_container));
        assertNotNull(activity.findViewById(R.id.gdt_splash_container));
        // The delay runs on a timer, so waitFor idles the main looper for up to five seconds until
        // the banner exists.
        TestGame.waitFor(5, () -> gdt().bannerView != null);
        assertEquals(1, gdt().bannerContainer.getChildCount());
    }

    @Test
    public void aSplashShowsOnTheSplashActivityUntilDismissed() throws Exception {
        TestGame.init(config("b", pos("splash", "", "Splash'")));
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // The splash is shown on its own activity; after splashActivityInit, that activity holds
        // the splash container looked up next.
        HeroSdk.splashActivityInit(splash);
        FrameLayout container = splash.findViewById(R.id.gdt_splash_container);
        TestGame.Codes codes = new TestGame.Codes();

        HeroSdk.showAd("splash", codes, 1, false);
        assertEquals(1, container.getChildCount());
        // A splash reports nothing while it is on screen.
        assertTrue(codes.isEmpty());
        // Letting five seconds pass on the main looper ends the splash, which reports 0 and
        // empties the container.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList(0), codes);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aBannerShowsAtItsEdgeAndReplacesTheLastOne() throws Exception {
        // direction 1 places the first banner at the top, while the second position has no
        // direction and gets the default 0.
        TestGame.init(config("b", pos("top", "", "Banner','direction':1"), pos("bottom", "", "Banner'")));
        TestGame.mainActivity();
        TestGame.Codes codes = new TestGame.Codes();

        HeroSdk.showAd("top", codes, 1, false);
        FrameLayout container = gdt().bannerContainer;
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);
        // getRules returns the params' own array, so the same array shows the changes made by the
        // second showAd below.
        int[] rules = ((RelativeLayout.LayoutParams) ((View) container.getParent()).getLayoutParams()).getRules();
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);

        HeroSdk.showAd("bottom", codes, 1, false);
        // The new banner replaces the old one in the same container instead of stacking on it.
        assertEquals(1, container.getChildCount());
        assertSame(gdt().bannerView, container.getChildAt(0));
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        // Each banner reports 0 as soon as it is shown.
        assertEquals(Arrays.asList(0, 0), codes);
    }

    @Test
    public void anInterstitialReportsOnReceiveAndAsksForItsExtraAdOnClose() throws Exception {
        // The interstitial names the position after as its extra ad, which is a plain banner.
        TestGame.init(config("b", pos("inter", "'extra_ad_name':'after'", "Inline'"), pos("after", "", "Banner'")));
        TestGame.mainActivity();
        TestGame.Codes codes = new TestGame.Codes();

        HeroSdk.showAd("inter", codes, 1, false);
        // Unlike a splash, the interstitial reports 0 right away, while its dialog is still open.
        assertEquals(Collections.singletonList(0), codes);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Closing the dialog makes the SDK show the extra position, whose banner then fills the
        // banner container.
        TestGame.close(dialog);
        assertEquals(1, gdt().bannerContainer.getChildCount());
    }

    @Test
    public void aFullScreenVideoReportsOnlyWhenClosed() throws Exception {
        TestGame.init(config("b", pos("full", "", "FullScreenVideo'")));
        TestGame.mainActivity();
        TestGame.Codes codes = new TestGame.Codes();

        HeroSdk.showAd("full", codes, 1, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is reported while the video's dialog is open; the single 0 comes from the close.
        assertTrue(codes.isEmpty());
        TestGame.close(dialog);
        assertEquals(Collections.singletonList(0), codes);
    }

    @Test
    public void aRewardVideoReportsOnRewardAndAsksForItsExtraAdOnClose() throws Exception {
        TestGame.init(config("b", pos("reward", "'extra_ad_name':'after'", "RewardedVideo'"), pos("after", "", "Banner'")));
        TestGame.mainActivity();
        TestGame.Codes codes = new TestGame.Codes();

        HeroSdk.showAd("reward", codes, 1, false);
        // The reward is reported with 0 while the video is still open, and the extra banner
        // appears only after the close.
        assertEquals(Collections.singletonList(0), codes);
        assertEquals(0, gdt().bannerContainer.getChildCount());
        TestGame.close(ShadowDialog.getLatestDialog());
        assertEquals(1, gdt().bannerContainer.getChildCount());
    }

    @Test
    public void aFeedShowsInItsContainerUntilItsCloseMark() throws Exception {
        TestGame.init(config("b", pos("feed", "", "Feed'")));
        TestGame.mainActivity();
        TestGame.Codes codes = new TestGame.Codes();

        HeroSdk.showAd("feed", codes, 1, false);
        assertEquals(Collections.singletonList(0), codes);
        FrameLayout container = gdt().feedContainer;
        NativeExpressADView feed = (NativeExpressADView) container.getChildAt(0);
        assertEquals(1, container.getChildCount());
        // Clicking the feed's closeMark removes the feed from its container.
        feed.closeMark.performClick();
        assertEquals(0, container.getChildCount());
    }
}
