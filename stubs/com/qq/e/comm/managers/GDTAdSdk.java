// Stand-in for the GDT ad SDK (an ad service, not served). init remembers the app id; an ad fills
// only after init with an app id and for a non-empty position id. Filled ads show plain solid
// placeholders instead of creatives.
package com.qq.e.comm.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {

    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    /** The no-fill error for posId, or null when an ad fills it. */
    public static AdError checkFill(String posId) {
        if (TextUtils.isEmpty(appId)) {
            return new AdError(4001, "GDTAdSdk.init was not called with an app id");
        }
        if (TextUtils.isEmpty(posId)) {
            return new AdError(4002, "no ad for an empty position id");
        }
        return null;
    }

    public static View placeholder(Context context, int color) {
        View view = new View(context);
        view.setBackgroundColor(color);
        return view;
    }

    /** A dialog holding a placeholder; dismissing it calls onDismiss. */
    public static Dialog showDialog(Activity activity, int color, DialogInterface.OnDismissListener onDismiss) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder(activity, color));
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }
}
