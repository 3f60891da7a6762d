/*
 * Tests AdvManager with the stub ad classes under Robolectric. Each ad load posts its answer to
 * the main looper, so nothing arrives until idle() runs. The answer is "loaded" only if
 * setOnline(true) left a connected network in place at that moment. Each test builds a manager and
 * lets its preloads answer or stay pending. It then calls show methods and compares the booleans
 * that the callback has collected, in the order they arrived.
 */
package android.youda.com.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.youda.com.R;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvManagerTest {
    private Activity activity;
    /**
     * Holds every boolean passed to callback, in arrival order. A missing entry means the call is
     * still waiting for an answer.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final AdvCallback callback = results::add;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The stub AdRequest reads the active network only when its posted task runs. What counts is
     * the state at the next idle(), not at the time of loadAd.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null network info counts as offline. A Wi-Fi entry with connected=true counts as
        // online.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /**
     * Runs the posted load answers, which delivers every pending load result at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One idle after construction finishes all three preloads. The interstitial and video calls
     * are then answered true at once, with no further idle. The banner found under R.id.ad_view is
     * not loading, so showBanner started no new load.
     */
    @Test
    public void preloadsAllThreeAds() {
        AdvManager manager = new AdvManager(activity);
        idle();
        manager.showInterstitialAdv(callback);
        manager.showVideoAdv(callback);
        assertEquals(Arrays.asList(true, true), results);
        FrameLayout parent = new FrameLayout(activity);
        manager.showBanner(parent);
        assertFalse(((AdView) parent.findViewById(R.id.ad_view)).isLoading());
    }

    /**
     * The constructor's banner load fails offline. Going online and calling showBanner adds the
     * banner and starts a reload.
     */
    @Test
    public void bannerIsAddedOnceReloadsAfterFailureAndIsRemoved() {
        setOnline(false);
        AdvManager manager = new AdvManager(activity);
        idle();
        setOnline(true);
        FrameLayout parent = new FrameLayout(activity);
        manager.showBanner(parent);
        AdView adView = (AdView) parent.getChildAt(0);
        assertTrue(adView.isLoading());
        // A second showBanner into the same parent adds no duplicate child.
        manager.showBanner(parent);
        assertEquals(1, parent.getChildCount());
        idle();
        // Once the reload has succeeded, another showBanner does not start a new load.
        manager.showBanner(parent);
        assertFalse(adView.isLoading());
        FrameLayout other = new FrameLayout(activity);
        // Showing into another parent moves the one banner out of the first parent. removeBanner
        // then empties the new parent.
        manager.showBanner(other);
        assertEquals(0, parent.getChildCount());
        manager.removeBanner(other);
        assertEquals(0, other.getChildCount());
    }

    /** showInterstitialAdv or showVideoAdv. */
    private interface Show {
        void show(AdvManager manager, AdvCallback back);
    }

    /**
     * A show issued before the preload answers waits: results stay empty until idle() delivers
     * true. The second show gets true by the following idle, so another ad was loaded after the
     * first show.
     */
    private void showsWhenLoadedAndPreloadsTheNext(Show show) {
        AdvManager manager = new AdvManager(activity);
        show.show(manager, callback);
        assertEquals(Collections.emptyList(), results);
        idle();
        assertEquals(Collections.singletonList(true), results);
        show.show(manager, callback);
        idle();
        assertEquals(Arrays.asList(true, true), results);
    }

    /**
     * The offline preload fails, and idle() answers the waiting show with false.
     */
    private void answersFalseOnFailedLoadsAndLoadsAgain(Show show) {
        setOnline(false);
        AdvManager manager = new AdvManager(activity);
        show.show(manager, callback);
        idle();
        assertEquals(Collections.singletonList(false), results);
        setOnline(true);
        // With nothing loaded and no load pending, a show answers false at once, before any idle,
        // and a new load begins. That load succeeds at the next idle, so the third show gets true
        // immediately.
        show.show(manager, callback);
        assertEquals(Arrays.asList(false, false), results);
        idle();
        show.show(manager, callback);
        assertEquals(Arrays.asList(false, false, true), results);
    }

    @Test
    public void interstitialShowsWhenLoadedAndPreloadsTheNext() {
        showsWhenLoadedAndPreloadsTheNext(AdvManager::showInterstitialAdv);
    }

    @Test
    public void interstitialAnswersFalseOnFailedLoadsAndLoadsAgain() {
        answersFalseOnFailedLoadsAndLoadsAgain(AdvManager::showInterstitialAdv);
    }

    @Test
    public void videoRewardsWhenLoadedAndPreloadsTheNext() {
        showsWhenLoadedAndPreloadsTheNext(AdvManager::showVideoAdv);
    }

    @Test
    public void videoAnswersFalseOnFailedLoadsAndLoadsAgain() {
        answersFalseOnFailedLoadsAndLoadsAgain(AdvManager::showVideoAdv);
    }

    /**
     * While paused, the stub video holds the show back until resume, which then delivers true.
     * After destroy, no further answer arrives, even after idle().
     */
    @Test
    public void lifecycleReachesTheVideoAd() {
        AdvManager manager = new AdvManager(activity);
        idle();
        manager.pause(activity);
        manager.showVideoAdv(callback);
        assertEquals(Collections.emptyList(), results);
        manager.resume(activity);
        assertEquals(Collections.singletonList(true), results);
        manager.destroy(activity);
        manager.showVideoAdv(callback);
        idle();
        assertEquals(Collections.singletonList(true), results);
    }
}
