/*
 * Clickable span that opens the privacy policy page, read from a string resource, through
 * SdkUtils.postMessage.
 */
package com.misaza.sdk;

import android.text.style.ClickableSpan;
import android.view.View;

// 隐私政策链接
public final class PrivacyPolicySpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        SdkUtils.postMessage(widget.getContext().getString(R.string.privacy_policy_url));
    }
}
