// Stand-in for the GDT ad SDK (an ad service, not served): a feed view is a solid placeholder with
// a close mark in its corner; a click on the view is onADClicked, one on the mark onADClosed.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

public class NativeExpressADView extends FrameLayout {

    /** What the feed ad shows; 1 is a picture ad, 2 a video ad. */
    public interface BoundData {
        int getAdPatternType();
    }

    private final NativeExpressAD.NativeExpressADListener listener;
    public final View closeMark;
    public NativeExpressMediaListener mediaListener;

    NativeExpressADView(Activity activity, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(activity);
        this.listener = listener;
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.width, getResources().getDisplayMetrics());
        int height = size.height > 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.height, getResources().getDisplayMetrics()) : width / 2;
        setLayoutParams(new LayoutParams(width, height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setBackgroundColor(Color.rgb(96, 125, 139));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
            }
        });
        int markSize = width / 10;
        closeMark = GDTAdSdk.placeholder(activity, Color.rgb(198, 40, 40));
        closeMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(closeMark, new LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
    }

    public BoundData getBoundData() {
        return new BoundData() {
            @Override
            public int getAdPatternType() {
                // Always reports a picture ad, while the real SDK gives the loaded ad's actual
                // pattern type.
                return 1;
            }
        };
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }

    public void destroy() {
        removeAllViews();
    }
}
