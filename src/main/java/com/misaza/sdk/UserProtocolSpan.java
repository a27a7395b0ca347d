/*
 * Clickable span that opens the user agreement page, read from a string resource, through
 * SdkUtils.postMessage.
 */
package com.misaza.sdk;

import android.text.style.ClickableSpan;
import android.view.View;

// 用户协议链接
public final class UserProtocolSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        SdkUtils.postMessage(widget.getContext().getString(R.string.user_protocol_url));
    }
}
