/*
 * Tests the dialogs, toast and web pages that HeroSdk and SdkUtils show on the activity given to
 * mainActivityInit. They also test the flag codes sent to the game's listener. Each test starts
 * from TestGame.init with a config holding no positions, or only the one needed, so no ad runs
 * unless asked. Button and span clicks act as the user, and idling the main looper runs what those
 * clicks post.
 */
package com.misaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.misaza.sdk.TestGame.config;
import static com.misaza.sdk.TestGame.pos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's dialog jobs, called on an activity handed over by mainActivityInit. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

    @Test
    public void confirmingTheExitDialogShowsTheExitAdThenFinishes() throws Exception {
        // The exit ad comes from the position intervalexitgame, here an Inline interstitial.
        TestGame.init(config("b", pos("intervalexitgame", "", "Inline'")));
        Activity activity = TestGame.mainActivity();

        HeroSdk.showExitDialog();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog: after idling, the activity is not finishing.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        HeroSdk.showExitDialog();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button opens the exit ad's dialog, which replaces the exit dialog as the
        // latest one, and finishes the activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(exit, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showToastShowsTheText() throws Exception {
        TestGame.init(config("b"));
        TestGame.mainActivity();

        HeroSdk.showToast("领取成功");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrivacyTextLinksOpenTheirPages() throws Exception {
        TestGame.init(config("b"));
        Activity activity = TestGame.mainActivity();

        // The text must hold one span of each link type over its bracketed title, plus two
        // foreground colour spans.
        SpannableStringBuilder text = SdkUtils.createPrivacyText();
        ClickableSpan user = text.getSpans(0, text.length(), UserProtocolSpan.class)[0];
        ClickableSpan privacy = text.getSpans(0, text.length(), PrivacyPolicySpan.class)[0];
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(user), text.getSpanEnd(user)).toString());
        assertEquals("《隐私保护政策》", text.subSequence(text.getSpanStart(privacy), text.getSpanEnd(privacy)).toString());
        assertEquals(2, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);

        // Each span opens its page through postMessage, so loadedUrl reads the URL from the web
        // dialog now held in SdkUtils.dialog.
        user.onClick(new TextView(activity));
        assertEquals(activity.getString(R.string.user_protocol_url), loadedUrl());
        privacy.onClick(new TextView(activity));
        assertEquals(activity.getString(R.string.privacy_policy_url), loadedUrl());
    }

    @Test
    public void postMessageShowsACentredWebDialog() throws Exception {
        TestGame.init(config("b"));
        TestGame.mainActivity();

        SdkUtils.postMessage("https://www.example.com/notice.html");
        assertTrue(SdkUtils.dialog.isShowing());
        // The dialog window's gravity is centre.
        assertEquals(Gravity.CENTER, SdkUtils.dialog.getWindow().getAttributes().gravity);
        assertEquals("https://www.example.com/notice.html", loadedUrl());
    }

    @Test
    public void theProtocolFlagsReachTheGamesListener() throws Exception {
        TestGame.init(config("b"));
        TestGame.mainActivity();

        // This flag is sent before any listener is set, so it reaches no list.
        SdkUtils.postAdFlag(true);
        TestGame.Codes codes = new TestGame.Codes();
        SdkUtils.listener = codes;
        SdkUtils.postAdFlag(true);
        // true arrives as 1 and false as 0, in the order sent.
        SdkUtils.postSplashFlag(false);
        assertEquals(Arrays.asList(1, 0), codes);
    }

    /**
     * Reads the last URL loaded by the WebView in the current SdkUtils.dialog; this needs a web
     * dialog to have been shown first.
     */
    private static String loadedUrl() {
        WebView webView = SdkUtils.dialog.findViewById(R.id.sdk_web_view);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
