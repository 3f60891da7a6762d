/*
 * Tests ShareUtils and YoudaShareActivity under Robolectric. setUp collects every ACTION_SUCCESS
 * and ACTION_ERROR local broadcast into results. install() makes an app look present by adding an
 * activity with a SEND filter for any MIME type to the shadow package manager. open() goes through
 * shareImage and builds the sheet from the intent it started. getNextStartedActivity consumes each
 * started intent, so later calls see only newer ones.
 */
package android.youda.com.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.youda.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private Activity host;
    private final List<String> results = new ArrayList<>();

    /** The platform's toast view that apps targeting SDK below 30 get: the host's part. */
    @Implements(Toast.class)
    public static class ShadowPlatformToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            toast.setView(message);
            return toast;
        }
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentFilter filter = new IntentFilter(YoudaShareActivity.ACTION_SUCCESS);
        filter.addAction(YoudaShareActivity.ACTION_ERROR);
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getAction());
            }
        }, filter);
    }

    private void install(String packageName) {
        // The component name is arbitrary. Only the package and the ACTION_SEND filter matter for
        // intent resolution.
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        ShadowPackageManager pm = shadowOf(host.getPackageManager());
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, IntentFilter.create(Intent.ACTION_SEND, "*/*"));
    }

    /**
     * Shares a 4x4 bitmap and returns the imagePath extra, which is the file the bitmap was
     * written to.
     */
    private String shareBitmap() {
        ShareUtils.shareImage(host, "hello", "https://youda.com/game",
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return shadowOf(host).getNextStartedActivity().getStringExtra("imagePath");
    }

    private YoudaShareActivity open(String content, String url, String imagePath) {
        ShareUtils.shareImage(host, content, url, imagePath);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(YoudaShareActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses the FileProvider authority the shared URIs are compared against. A different authority
     * would give unequal URIs.
     */
    private Uri imageUri(String path) {
        return FileProvider.getUriForFile(host, "android.youda.com.ycplay.fileprovider", new File(path));
    }

    @Test
    public void shareByPathStartsTheSheetWithNonEmptyExtras() {
        // An empty url leaves no url extra at all, while content and path pass through unchanged.
        ShareUtils.shareImage(host, "hello", "", "/data/a.png");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(YoudaShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("hello", intent.getStringExtra("content"));
        assertFalse(intent.hasExtra("url"));
        assertEquals("/data/a.png", intent.getStringExtra("imagePath"));
    }

    @Test
    public void shareBitmapWritesItAsPng() throws Exception {
        String path = shareBitmap();
        // The first bitmap shared in a test is saved as 1.png under the external "share" files
        // dir.
        File file = new File(host.getExternalFilesDir("share"), "1.png");
        assertEquals(file.getAbsolutePath(), path);
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(4, in.read(signature));
        }
        // These four bytes are the standard PNG file signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, signature);
    }

    /**
     * With these qualifiers the sheet's window is 380 pixels high, full screen width and at the
     * bottom.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void sheetOpensAtTheBottomAndClosesOnATouchOutside() {
        YoudaShareActivity sheet = open("hello", null, shareBitmap());
        ShadowActivity shadow = shadowOf(sheet);
        assertTrue(sheet.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(R.anim.youda_bottom_in, shadow.getPendingTransitionEnterAnimationResourceId());
        WindowManager.LayoutParams wl = sheet.getWindow().getAttributes();
        assertEquals(380, wl.height);
        assertEquals(sheet.getResources().getDisplayMetrics().widthPixels, wl.width);
        assertEquals(Gravity.BOTTOM, wl.gravity);

        // The height is shrunk by hand, and a configuration change makes the sheet apply 380
        // again.
        wl.height = 1;
        sheet.getWindow().setAttributes(wl);
        sheet.onConfigurationChanged(new Configuration(sheet.getResources().getConfiguration()));
        assertEquals(380, sheet.getWindow().getAttributes().height);

        // A touch at y=5 lies inside the window and is ignored. A touch at y=-50 lies above it,
        // which finishes the sheet with the bottom-out animation.
        sheet.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(sheet.isFinishing());
        sheet.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, -50, 0));
        assertTrue(sheet.isFinishing());
        assertEquals(R.anim.youda_bottom_out, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void instagramIsHiddenWithoutAnImageOrWithoutTheApp() {
        String image = shareBitmap();
        assertEquals(View.GONE, open("hello", null, image).findViewById(R.id.youda_share_ins).getVisibility());
        install("com.instagram.android");
        assertEquals(View.INVISIBLE, open("hello", null, null).findViewById(R.id.youda_share_ins).getVisibility());
        assertEquals(View.VISIBLE, open("hello", null, image).findViewById(R.id.youda_share_ins).getVisibility());
    }

    @Test
    @Config(shadows = ShadowPlatformToast.class)
    public void instagramSendsTheImageOrAsksForTheApp() {
        String image = shareBitmap();
        open("hello", null, image).findViewById(R.id.youda_share_ins).performClick();
        assertEquals("please install Ins", ShadowToast.getTextOfLatestToast());

        install("com.instagram.android");
        YoudaShareActivity sheet = open("hello", null, image);
        sheet.findViewById(R.id.youda_share_ins).performClick();
        Intent chooser = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(imageUri(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void twitterSendsTheTweetAndRelaysTheComposerResult() {
        install("com.twitter.android");
        String image = shareBitmap();
        YoudaShareActivity sheet = open("hello", "not a url", image);
        sheet.findViewById(R.id.youda_share_tw).performClick();
        Intent tweet = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("hello", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(imageUri(image), tweet.getParcelableExtra(Intent.EXTRA_STREAM));

        // The sheet listens for these global composer broadcasts. Each idle delivers the relayed
        // local result: success maps to ACTION_SUCCESS, while failure and cancel both map to
        // ACTION_ERROR.
        for (String action : new String[]{"UPLOAD_SUCCESS", "UPLOAD_FAILURE", "TWEET_COMPOSE_CANCEL"}) {
            host.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer." + action));
            idle();
        }
        assertEquals(Arrays.asList(YoudaShareActivity.ACTION_SUCCESS, YoudaShareActivity.ACTION_ERROR,
                YoudaShareActivity.ACTION_ERROR), results);
    }

    @Test
    public void facebookReportsTheAppsResult() {
        install("com.facebook.katana");
        YoudaShareActivity sheet = open("hello", "https://youda.com/game", shareBitmap());
        for (int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            sheet.findViewById(R.id.youda_share_fc).performClick();
            ShadowActivity.IntentForResult share = shadowOf(sheet).getNextStartedActivityForResult();
            assertEquals("com.facebook.katana", share.intent.getPackage());
            shadowOf(sheet).receiveResult(share.intent, resultCode, null);
            idle();
        }
        assertEquals(Arrays.asList(YoudaShareActivity.ACTION_SUCCESS, YoudaShareActivity.ACTION_ERROR), results);
    }

    @Test
    public void facebookWithoutTheAppRetriesOnceAsALinkShare() {
        YoudaShareActivity sheet = open("hello", "https://youda.com/game", shareBitmap());
        sheet.findViewById(R.id.youda_share_fc).performClick();
        idle();
        Uri page = shadowOf(sheet).getNextStartedActivity().getData();
        assertEquals("https://youda.com/game", page.getQueryParameter("u"));
        assertEquals("hello", page.getQueryParameter("quote"));
        assertTrue(results.isEmpty());

        // A second failure neither opens the page again nor starts anything, and only now is
        // ACTION_ERROR sent. The retry happens once per sheet.
        sheet.findViewById(R.id.youda_share_fc).performClick();
        idle();
        assertNull(shadowOf(sheet).getNextStartedActivity());
        assertEquals(Collections.singletonList(YoudaShareActivity.ACTION_ERROR), results);
    }
}
