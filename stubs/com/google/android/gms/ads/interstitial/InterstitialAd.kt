// Stand-in for Google Mobile Ads (not served by the registry): only the members MainActivity calls.
// Every load succeeds; no ad is drawn.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

/**
 * Imitates an interstitial ad: load always reports success later on the main looper with a fresh
 * ad and never calls onAdFailedToLoad, and show only runs the stored callback's showed and
 * dismissed methods, with nothing put on screen.
 */
class InterstitialAd private constructor() {
    private var callback: FullScreenContentCallback? = null

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) {
        this.callback = callback
    }

    /** Tells the callback, if any, that the ad showed and was dismissed. */
    fun show(activity: Activity) {
        callback?.onAdShowedFullScreenContent()
        // The real SDK reports dismissal only when the user closes the ad; here it follows at
        // once, and a null callback means nothing happens.
        callback?.onAdDismissedFullScreenContent()
    }

    companion object {
        /** Returns at once; the answer comes later on the main thread. */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Context, adUnitId and request are ignored, so any id loads.
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(InterstitialAd()) }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
