// Stand-in: Twitter's tweet composer can't be had here; the host app brings the real one.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * Builds a tweet from optional text, link and image, and on show() sends it to the Twitter app, or
 * failing that opens the web tweet page.
 */
public class TweetComposer {

    /**
     * Hands the tweet to the Twitter app when it is installed, otherwise to the web tweet page in a
     * browser.
     */
    public static class Builder {
        private final Context context;
        private URL url;
        private String text;
        private Uri image;

        /**
         * This stub's constructor and setters take null without a check, unlike Twitter Kit's
         * Builder, which throws IllegalArgumentException for a null argument.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            StringBuilder tweet = new StringBuilder(text == null ? "" : text);
            if (url != null) {
                tweet.append(tweet.length() > 0 ? " " : "").append(url);
            }
            Intent app = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android")
                    .setType(image == null ? "text/plain" : "image/*")
                    .putExtra(Intent.EXTRA_TEXT, tweet.toString());
            if (image != null) {
                app.putExtra(Intent.EXTRA_STREAM, image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (context.getPackageManager().resolveActivity(app, 0) != null) {
                context.startActivity(app);
                return;
            }
            Uri.Builder web = Uri.parse("https://twitter.com/intent/tweet").buildUpon();
            if (text != null) {
                web.appendQueryParameter("text", text);
            }
            if (url != null) {
                web.appendQueryParameter("url", url.toString());
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, web.build()));
        }
    }
}
