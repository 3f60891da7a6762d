/*
 * Shows how a host activity wires AdvManager into its lifecycle and listens for share results. It
 * then drives a banner, an interstitial, a rewarded video and a Twitter share, and prints each
 * outcome instead of asserting it. The local receiver must be registered in onCreate, before any
 * share, or the relayed results are lost.
 */
package android.youda.com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;
import android.youda.com.R;
import android.youda.com.adv.AdvManager;
import android.youda.com.share.ShareUtils;
import android.youda.com.share.YoudaShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host app's part, run under Robolectric outside the normal test run: see README. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * setup() runs onCreate before onResume, so adv exists by the time resume is forwarded to it.
     */
    public static class GameActivity extends Activity {
        AdvManager adv;
        FrameLayout root;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            root = new FrameLayout(this);
            setContentView(root);
            // Built in onCreate because the lifecycle callbacks below all forward to this
            // instance.
            adv = new AdvManager(this);
            IntentFilter filter = new IntentFilter(YoudaShareActivity.ACTION_SUCCESS);
            filter.addAction(YoudaShareActivity.ACTION_ERROR);
            // Share outcomes arrive as local broadcasts, so the receiver goes through
            // LocalBroadcastManager, not the global context.
            LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("share result: " + intent.getAction());
                }
            }, filter);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Forwarding resume and pause lets the rewarded video hold back a show while paused,
            // as AdvManagerTest's lifecycle test checks.
            adv.resume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            adv.pause(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            adv.destroy(this);
        }
    }

    @Test
    public void run() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The banner is attached at once, but its load answers only at the idle below.
        game.adv.showBanner(game.root);
        System.out.println("banner shown: " + (game.root.findViewById(R.id.ad_view) != null));
        game.adv.showInterstitialAdv(isSucc -> System.out.println("interstitial: " + isSucc));
        game.adv.showVideoAdv(isSucc -> System.out.println("rewarded video: " + isSucc));
        // Delivers the pending load answers. Both show callbacks print only here.
        shadowOf(Looper.getMainLooper()).idle();

        // The cast to String picks the image-path overload of shareImage, with no image.
        ShareUtils.shareImage(game, "My score: 100", "https://youda.com/game", (String) null);
        // shareImage only starts the share sheet, so the sheet is built from the started intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        System.out.println("share sheet: " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        YoudaShareActivity sheet = Robolectric.buildActivity(YoudaShareActivity.class, intent).setup().get();
        sheet.findViewById(R.id.youda_share_tw).performClick();
        System.out.println("tweet: " + shadowOf(sheet).getNextStartedActivity().getData());
        // The tweet composer reports its outcome by broadcast.
        game.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS"));
        // Idling delivers the local broadcast that the sheet relays, so the receiver prints the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
