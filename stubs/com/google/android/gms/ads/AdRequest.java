// Stand-in: Google Mobile Ads can't be had here; the host app brings the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public interface Answer {
        void onAnswer(boolean loaded);
    }

    /**
     * Used by the stand-in ads. Answers a load later on the main looper, never inside the caller:
     * loaded when the device reports a connected network, failed otherwise.
     */
    public static void answer(final Context context, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            answer.onAnswer(info != null && info.isConnected());
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
