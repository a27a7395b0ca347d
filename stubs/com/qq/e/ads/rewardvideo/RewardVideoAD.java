// Stand-in for the GDT ad SDK (an ad service, not served): a reward video is a dialog holding a
// solid placeholder; the video counts as watched when it opens, and its dismissal is onADClose.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {

    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    public Dialog dialog;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = GDTAdSdk.checkFill(posId);
        if (error != null) {
            listener.onError(error);
            return;
        }
        // onVideoCached is never called here, while the real SDK calls it once the video has
        // downloaded.
        listener.onADLoad();
    }

    public void showAD() {
        dialog = GDTAdSdk.showDialog(activity, Color.rgb(239, 108, 0), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClose();
            }
        });
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        listener.onReward(new HashMap<String, Object>());
    }
}
