package com.twitter.sdk.android.tweetcomposer;

/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core / tweet-composer), which no
 * registry serves: only the members this project calls. Builds the intent that hands a tweet
 * (text, link, image) to the installed Twitter app's composer.
 */

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;

public class TweetComposer {
    public static final String TWITTER_PACKAGE = "com.twitter.android";

    public static class Builder {
        private final Context context;
        private String text;
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder text(String text) {
            if (text == null) {
                throw new IllegalArgumentException("text must not be null.");
            }
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            if (url == null) {
                throw new IllegalArgumentException("url must not be null.");
            }
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            if (imageUri == null) {
                throw new IllegalArgumentException("imageUri must not be null.");
            }
            this.imageUri = imageUri;
            return this;
        }

        /**
         * A SEND intent for the Twitter app: the text and the link joined by a space, the image
         * as a stream the app may read.
         */
        public Intent createIntent() {
            StringBuilder body = new StringBuilder();
            if (!TextUtils.isEmpty(text)) {
                body.append(text);
            }
            if (url != null) {
                if (body.length() > 0) {
                    body.append(' ');
                }
                body.append(url);
            }
            // The intent always targets the Twitter app's package and is never checked against the
            // installed apps. Twitter Kit's TweetComposer falls back to a web tweet intent when no
            // Twitter app can take the send; this stub never does.
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TWITTER_PACKAGE);
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            if (imageUri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setType("image/jpeg");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            return intent;
        }
    }
}
