// Stand-in for Google Mobile Ads (not served by the registry): only the members MainActivity calls.
package com.google.android.gms.ads

import android.content.Context

/**
 * Imitates the base Google Mobile Ads types MainActivity uses; initialize does nothing here, while
 * the real MobileAds.initialize starts the SDK, and every callback method defaults to a no-op.
 */
object MobileAds {
    /** Nothing to prepare. */
    fun initialize(context: Context) {}
}

open class AdRequest

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}
