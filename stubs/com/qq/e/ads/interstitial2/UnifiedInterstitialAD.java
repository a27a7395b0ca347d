// Stand-in for the GDT ad SDK (an ad service, not served): an interstitial or full-screen ad is a
// dialog holding a solid placeholder; its dismissal, or close(), is reported as onADClosed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    public VideoOption videoOption;
    public Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    /**
     * This stub answers at once, inside loadAD, without any network request; the GDT SDK fetches
     * the ad and calls the listener later.
     */
    public void loadAD() {
        AdError error = GDTAdSdk.checkFill(posId);
        if (error != null) {
            listener.onNoAD(error);
            return;
        }
        listener.onADReceive();
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        open(activity, Color.rgb(21, 101, 192));
    }

    public void showFullScreenAD(Activity act) {
        open(act, Color.rgb(106, 27, 154));
    }

    private void open(Activity act, int color) {
        dialog = GDTAdSdk.showDialog(act, color, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        dialog = null;
    }
}
