/*
 * UI task that loads the given page into the WebView of a dialog built on HeroSdk's current
 * activity.
 */
package com.misaza.sdk;

import android.webkit.WebView;

/**
 * Opens a centred dialog whose WebView loads the given page.
 */
public final class WebDialogTask implements HeroSdk.SdkTask {

    public final String url;

    public WebDialogTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        CenteredDialog dialog = new CenteredDialog(HeroSdk.getActivity(), 320, 420, R.layout.sdk_web_dialog, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        WebView webView = dialog.findViewById(R.id.sdk_web_view);
        webView.loadUrl(url);
        // The dialog is stored in SdkUtils.dialog, where other code and the tests reach the open
        // dialog.
        SdkUtils.dialog = dialog;
        dialog.show();
    }
}
