/*
 * Static helpers shared across the SDK: string storage in the "data" shared preferences file,
 * debug logging and an orientation check. They also post tasks to the UI thread through
 * HeroSdk.runOnUi and build the privacy text with colored, clickable ranges.
 */
package com.misaza.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.misaza.api.IHeroAdsListener;

public class SdkUtils {

    public static Dialog dialog = null;
    public static IHeroAdsListener listener = null;
    public static View hintView = null;

    public static void saveData(Context context, String key, String value) {
        try {
            // A null or empty value is skipped, so it never replaces a stored one; commit writes
            // synchronously.
            if (TextUtils.isEmpty(value)) {
                return;
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, value);
            edit.commit();
        } catch (Exception e) {
            logDebug(String.format("saveData error = %s", e.toString()));
        }
    }

    // 读取
    public static String readData(Context context, String key) {
        // Returns an empty string when the key is missing or reading fails.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            if (sharedPreferences.contains(key)) {
                return sharedPreferences.getString(key, "");
            }
        } catch (Exception e) {
            logDebug(String.format("readData error = %s", e.toString()));
        }
        return "";
    }

    // 输出日志
    public static void logDebug(String log) {
        // Reads HeroSdk.gameValue, so it throws if called before HeroSdk.init sets it; nothing is
        // printed unless debug is on.
        if (!HeroSdk.gameValue.getDebug()) {
            return;
        }
        Log.e("herosdk", log);
    }

    // 是否横屏
    public static boolean isLandscape(Context context) {
        boolean isLand = false;
        try {
            // Stays false when the configuration cannot be read.
            isLand = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
        }
        return isLand;
    }

    /**
     * postAdFlag and postSplashFlag both queue a ProtocolCallbackTask carrying the given flag.
     */
    public static void postAdFlag(boolean isShow) {
        HeroSdk.runOnUi(new ProtocolCallbackTask(isShow));
    }

    public static void postSplashFlag(boolean isShow) {
        HeroSdk.runOnUi(new ProtocolCallbackTask(isShow));
    }

    public static void postMessage(String url) {
        // Queues a WebDialogTask for the given url on the UI thread.
        HeroSdk.runOnUi(new WebDialogTask(url));
    }

    public static SpannableStringBuilder createPrivacyText() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Needs HeroSdk.activity to be set, and the string must be at least 22 characters long or
        // setSpan throws.
        spannable.append(HeroSdk.getActivity().getResources().getString(R.string.protocol_content_3));
        int clickSpan1_start = 7;
        int clickSpan1_end = 13;
        // Each range is a [start, end) character offset pair into the resource string; it gets a
        // color span here and a click span below.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3db8f1")), clickSpan1_start, clickSpan1_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int clickSpan2_start = 14;
        int clickSpan2_end = 22;
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3db8f1")), clickSpan2_start, clickSpan2_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new UserProtocolSpan(), clickSpan1_start, clickSpan1_end, 0);
        spannable.setSpan(new PrivacyPolicySpan(), clickSpan2_start, clickSpan2_end, 0);
        return spannable;
    }
}
