// Stand-in for the GDT ad SDK (an ad service, not served): a splash puts a solid placeholder in
// the container and is dismissed after 5 s or on a click.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {

    public static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean dismissed;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (dismissed) {
                return;
            }
            dismissed = true;
            handler.removeCallbacks(this);
            listener.onADDismissed();
        }
    };

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Unlike the GDT SDK, which fetches the splash over the network and counts it down through
     * onADTick, this stub shows its placeholder at once and never calls onADTick.
     */
    public void fetchAndShowIn(ViewGroup container) {
        AdError error = GDTAdSdk.checkFill(posId);
        if (error != null) {
            listener.onNoAD(error);
            return;
        }
        View view = GDTAdSdk.placeholder(activity, Color.rgb(0, 121, 107));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
                dismiss.run();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADLoaded(System.currentTimeMillis() + SHOW_MILLIS);
        listener.onADPresent();
        listener.onADExposure();
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }
}
