// Stand-in for the Google Mobile Ads SDK, which no registry here serves. It reports no ad: every
// load ends in onAdFailedToLoad, posted to the main thread, so each caller's flow goes on.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The error code of an answer with no ad in it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
    }
}
