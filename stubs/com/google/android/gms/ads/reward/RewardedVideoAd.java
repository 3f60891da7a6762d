// Stand-in: Google Mobile Ads can't be had here; the host app brings the real SDK.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * No video can be played here: show() reports opened, started, completed, rewarded, closed. While
 * paused a show waits for resume; after destroy nothing is reported.
 */
public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean paused;
    private boolean showOnResume;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        AdRequest.answer(context, loaded -> {
            if (listener == null) {
                return;
            }
            this.loaded = loaded;
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public void show() {
        if (paused) {
            showOnResume = true;
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void resume(Context context) {
        paused = false;
        if (showOnResume) {
            showOnResume = false;
            show();
        }
    }

    public void pause(Context context) {
        paused = true;
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
        showOnResume = false;
    }
}
