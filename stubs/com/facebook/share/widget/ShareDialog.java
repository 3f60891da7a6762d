// Stand-in: Facebook's share SDK can't be had here; the host app brings the real one.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;

import java.util.ArrayList;

/**
 * Hands media content to the Facebook app for a result; without the app it fails. A link opens the
 * web share page in a browser.
 */
public class ShareDialog {
    private static final int REQUEST_CODE = 0xface;
    private static final String FACEBOOK = "com.facebook.katana";
    private static final String UNABLE = "Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14.";
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Any result other than RESULT_OK counts as a cancel here; unlike the SDK's
                // dialog, this stub never reports an error from an activity result.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareMediaContent content) {
        ArrayList<Bitmap> photos = new ArrayList<>();
        for (SharePhoto photo : content.getMedia()) {
            photos.add(photo.getBitmap());
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK).setType("image/*")
                .putParcelableArrayListExtra("photos", photos);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            callback.onError(new FacebookException(UNABLE));
        } else {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public void show(ShareLinkContent content) {
        Uri.Builder web = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon();
        if (content.getContentUrl() != null) {
            web.appendQueryParameter("u", content.getContentUrl().toString());
        }
        if (content.getQuote() != null) {
            web.appendQueryParameter("quote", content.getQuote());
        }
        // A link share only opens the web share page in a browser, and nothing goes back to the
        // registered callback, unlike the SDK's ShareDialog, which reports link shares through it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, web.build()));
    }
}
