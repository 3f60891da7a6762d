/*
 * Wraps three Mobile Ads formats (a banner, an interstitial and a rewarded video) behind show
 * methods that report the outcome through a one-shot AdvCallback. The constructor reads the ad
 * unit ids from string resources, initializes the SDK and starts loading all three ads at once. A
 * show call either shows a loaded ad right away, or sets a pending flag that the load listener
 * consumes when the load ends. If the last load failed, the call reports false at once and starts
 * a new load. The host activity must forward its resume, pause and destroy calls so the rewarded
 * video follows its lifecycle.
 */
package android.youda.com.adv;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.youda.com.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdvManager {
    private InterstitialAd mInterstitialAd;
    private AdView adView;
    private RewardedVideoAd mRewardedVideoAd;
    private String interstitialId;
    private String videoId;
    private View bannerView;
    /**
     * Set and cleared by the banner listener; showBanner reads it to decide whether a new banner
     * request is needed.
     */
    private boolean isBannerLoaded;
    /**
     * Pending show request: set when showVideoAdv finds no loaded video, and cleared by whichever
     * load listener fires next, which then shows the ad or reports failure.
     */
    private boolean isVideoShow;
    private boolean isInterstitialShow;
    /**
     * Outcome of the latest interstitial load; stays true until a later load succeeds, so every
     * show call made meanwhile fails at once.
     */
    private boolean interstitialIsFailed;
    private boolean videoIsFailed;
    /**
     * Callback waiting for the current interstitial; it fires at most once and is then nulled, and
     * a later show call replaces it.
     */
    private AdvCallback interstitialBack;
    private AdvCallback videoBack;

    public AdvManager(@NonNull Activity activity) {
        interstitialId = activity.getString(R.string.youda_interstitial_id);
        videoId = activity.getString(R.string.youda_video_id);
        MobileAds.initialize(activity, activity.getString(R.string.youda_pub_id));

        mInterstitialAd = new InterstitialAd(activity);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        // These two must run after the ids are read, since they pass interstitialId and videoId to
        // the SDK.
        initInterstitial();
        initVideo();
        initBanner(activity);
    }

    private void initBanner(Activity activity) {
        // Inflated with no root, so the banner has no parent until showBanner attaches it.
        bannerView = LayoutInflater.from(activity).inflate(R.layout.youda_adv, null);
        adView = bannerView.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("youda", "onAdLoaded");
                isBannerLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Leaving this false makes the next showBanner call issue a fresh request.
                isBannerLoaded = false;
                Log.i("youda", "onAdFailedToLoad");
            }
        });
    }

    public void showBanner(ViewGroup parent) {
        // A request goes out only when no ad is loaded and none is in flight, so repeated calls
        // don't stack requests; the view is attached either way and fills in once an ad arrives.
        if (!isBannerLoaded && !adView.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // Removing it from its current parent first stops addView from throwing.
        if (bannerView.getParent() != null) {
            removeBanner((ViewGroup) bannerView.getParent());
        }
        parent.addView(bannerView);
    }

    public void removeBanner(ViewGroup parent) {
        parent.removeView(bannerView);
    }


    private void initVideo() {
        loadVideo();
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                videoIsFailed = false;
                // A show asked for while the video was still loading is carried out here, as soon
                // as it arrives.
                if (isVideoShow) {
                    isVideoShow = false;
                    mRewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Reloads on close so the next showVideoAdv finds a ready ad.
                loadVideo();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.i("onRewarded", "onRewarded");
                // Only a granted reward reports success; closing the video early leaves videoBack
                // set until the next showVideoAdv replaces it.
                showVideoBack(true);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                videoIsFailed = true;
                // A failure reaches the caller only if a show is pending; otherwise it just sets
                // the flag, so the next show call fails fast.
                if (isVideoShow) {
                    isVideoShow = false;
                    showVideoBack(false);
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }

            private void showVideoBack(boolean isSucc) {
                if (videoBack != null) {
                    videoBack.onAdvResult(isSucc);
                    videoBack = null;
                }
            }
        });
    }

    private void loadVideo() {
        mRewardedVideoAd.loadAd(videoId,
                new AdRequest.Builder().build());
    }

    private void initInterstitial() {
        mInterstitialAd.setAdUnitId(interstitialId);
        loadInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("TAG", "onAdClosed ->1");
                // Closing the interstitial counts as success; a new load starts so the next show
                // has an ad ready.
                showInterstitialBack(true);
                loadInterstitial();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialIsFailed = false;

                if (isInterstitialShow) {
                    isInterstitialShow = false;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("TAG", "onAdClosed ->2");
                interstitialIsFailed = true;
                if (isInterstitialShow) {
                    isInterstitialShow = false;
                    showInterstitialBack(false);
                }
            }

            private void showInterstitialBack(boolean isSucc) {
                Log.e("TAG", "onAdClosed 3  ->" + isSucc);
                if (interstitialBack != null) {
                    interstitialBack.onAdvResult(isSucc);
                    interstitialBack = null;
                }
            }
        });
    }

    private void loadInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }


    public void showInterstitialAdv(@NonNull AdvCallback back) {
        // Fail-fast path: the callback gets false before this method returns, and a retry load
        // starts for later calls.
        if (interstitialIsFailed) {
            Log.e("TAG", "interstitialIsFailed 1");
            back.onAdvResult(false);
            loadInterstitial();
        } else {
            // Stored before show() so that onAdClosed can find it.
            interstitialBack = back;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // Deferred: onAdLoaded shows the ad, or onAdFailedToLoad reports false.
                isInterstitialShow = true;
            }
        }

    }

    public void showVideoAdv(@NonNull AdvCallback back) {
        if (videoIsFailed) {
            back.onAdvResult(false);
            loadVideo();
        } else {
            videoBack = back;
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
            } else {
                isVideoShow = true;
            }
        }
    }

    /**
     * Called from the host activity's own lifecycle methods; only the rewarded video needs them.
     */
    public void resume(Activity activity) {
        mRewardedVideoAd.resume(activity);
    }

    public void pause(Activity activity) {
        mRewardedVideoAd.pause(activity);
    }

    public void destroy(Activity activity) {
        mRewardedVideoAd.destroy(activity);
    }

}
