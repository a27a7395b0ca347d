package com.misaza.sdk;

/**
 * Hands the protocol flag to the game's SdkUtils.listener: 1 for true, 0 for false.
 */
public final class ProtocolCallbackTask implements HeroSdk.SdkTask {

    public final boolean isShow;

    public ProtocolCallbackTask(boolean show) {
        isShow = show;
    }

    @Override
    public void run() {
        // With no listener set, the flag is dropped, not kept: a listener set later never gets it.
        if (SdkUtils.listener != null) {
            SdkUtils.listener.onAdsCurrentState(isShow ? 1 : 0);
        }
    }
}
