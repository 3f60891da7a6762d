/*
 * A bottom-sheet share screen that takes a url, a text and an optional image path from its intent
 * and offers three targets: a tweet composer, a Facebook share dialog and an image send to one app
 * package. Tweet results come back as broadcasts caught by MyResultReceiver. Facebook results come
 * back through the CallbackManager, which onActivityResult feeds. Both paths end in success() or
 * error(), which repeat the outcome as a local ACTION_SUCCESS or ACTION_ERROR broadcast for the
 * caller to hear. In onCreate, initView must run before initData because initData changes the
 * image target's visibility.
 */
package android.youda.com.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.youda.com.R;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class YoudaShareActivity extends YoudaBaseActivity implements View.OnClickListener {
    private static final String TAG = "YoudaShareActivity";
    private LinearLayout tw;
    private LinearLayout fc;
    private LinearLayout ins;
    String url;
    String content;
    private String imagePath;
    Uri imageUri;
    CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Sent only through LocalBroadcastManager, so a listener must register there and not with
     * Context.registerReceiver.
     */
    public static final String ACTION_SUCCESS = "com.youda.android.sdk.share.action.SUCCESS";
    public static final String ACTION_ERROR = "com.youda.android.sdk.share.action.ERROR";
    private MyResultReceiver resultReceiver;
    /**
     * Allows one fallback from a media share to a link share per screen; initData resets it.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_activity_share);
        initWindow();
        initView();
        initData();
        initReceiver();
    }

    private void initReceiver() {
        resultReceiver = new MyResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
        filter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE");
        filter.addAction("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL");
        // Registered as a normal receiver, since the composer's actions are listened for through
        // the context, and unregistered in onDestroy.
        registerReceiver(resultReceiver, filter);

        shareDialog = new ShareDialog(this);
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        success();
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled share is reported as an error.
                        error();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // 媒体内容无法展示时，首次改用链接方式分享
                        if (isFirst && "Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.".equals(error.toString())) {
                            isFirst = false;
                            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
                            if (!TextUtils.isEmpty(url)) {
                                builder.setContentUrl(Uri.parse(url));
                            }
                            if (!TextUtils.isEmpty(content)) {
                                builder.setQuote(content);
                            }
                            ShareLinkContent shareLinkContent = builder.build();

                            shareDialog.show(shareLinkContent);
                            // Skips error() so that the link dialog's own callback decides the
                            // outcome.
                            return;
                        }
                        error();
                    }
                });

    }

    private void initData() {
        isFirst=true;
        url = getIntent().getStringExtra("url");
        content = getIntent().getStringExtra("content");
        imagePath = getIntent().getStringExtra("imagePath");
        // Without an image the send target is only hidden (it keeps its space); initView may
        // already have removed it if no app can take the send.
        if (TextUtils.isEmpty(imagePath)) {
            ins.setVisibility(View.INVISIBLE);
        } else {
            initUri();
        }
    }

    private void initView() {
        tw = findViewById(R.id.youda_share_tw);
        fc = findViewById(R.id.youda_share_fc);
        ins = findViewById(R.id.youda_share_ins);
        contentLayout = findViewById(R.id.yd_login_layout);
        tw.setOnClickListener(this);
        fc.setOnClickListener(this);
        ins.setOnClickListener(this);
        // GONE when no activity in the target package accepts an image send.
        if (!haveIns()) {
            ins.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.youda_share_tw) {
            shareTwitter();
        } else if (id == R.id.youda_share_fc) {
            shareFaceBook();
        } else if (id == R.id.youda_share_ins) {
            shareIns();
        }
    }

    private void shareIns() {
        // Checked again on click, so a missing app gives a toast rather than a failed launch;
        // onActivityResult only forwards to the callbackManager, so nothing here turns this send's
        // result into success() or error().
        if (haveIns()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivityForResult(Intent.createChooser(shareIntent, ""), 100);
        } else {
            toast("please install Ins");

        }
    }

    private void shareFaceBook() {
        SharePhoto.Builder builder = new SharePhoto.Builder();
        // The photo goes as a decoded bitmap rather than the content Uri; if the dialog cannot
        // show media, the onError fallback shares the link instead.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        builder.setBitmap(bitmap);

        SharePhoto photo = builder.build();
        ShareMediaContent.Builder contentBuilder = new ShareMediaContent.Builder();

        ShareMediaContent shareMediaContent = contentBuilder.addMedium(photo).build();

        shareDialog.show(shareMediaContent);
    }

    private void shareTwitter() {
        TweetComposer.Builder builder = new TweetComposer.Builder(this);
        if (!TextUtils.isEmpty(url)) {
            try {
                // A malformed url is only logged, and the tweet goes out without a link.
                builder.url(new URL(url));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(content)) {
            builder.text(content);
        }
        // imageUri is set only when the intent carried an image path.
        if (imageUri != null) {
            builder.image(imageUri);
        }
        builder.show();
    }

    public boolean haveIns() {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setPackage("com.instagram.android");
        sendIntent.setType("image/*");
        return getPackageManager().resolveActivity(sendIntent, 0) != null;
    }

    public void initUri() {
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(new File(imagePath));

        } else {
            imageUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".ycplay.fileprovider",
                    new File(imagePath));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
    }

    class MyResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Upload success maps to success(); both failure and cancel map to error().
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
                success();
            } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
                error();
            } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
                error();
            }
        }
    }

    void success() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_SUCCESS));
    }

    void error() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_ERROR));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the ShareDialog callback registered in initReceiver never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
