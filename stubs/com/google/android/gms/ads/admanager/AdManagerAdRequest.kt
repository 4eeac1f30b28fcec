// Stand-in for Google Mobile Ads (not served by the registry): only the members MainActivity calls.
package com.google.android.gms.ads.admanager

import com.google.android.gms.ads.AdRequest

/**
 * Only an empty builder: each build() gives a new request carrying no settings.
 */
class AdManagerAdRequest private constructor() : AdRequest() {
    class Builder {
        fun build() = AdManagerAdRequest()
    }
}
