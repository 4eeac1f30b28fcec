/*
 * Checks MainActivity under Robolectric: the station list built from the activity's own JSON body,
 * the menu buttons that toggle, share and rate, the empty-list message with its reload button, and
 * the ad and station screen a tap on a row leads to. Started intents are read back through the
 * shadow activity, and rows are checked by calling the adapter's getView directly.
 */
package com.sytalix.musicaromance

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() runs create, start and resume, so each test gets a fresh activity whose list and
     * buttons are already built.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val listView = activity.findViewById<ListView>(R.id.listView)

    private fun visibility(id: Int) = activity.findViewById<View>(id).visibility

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun opensOnTheStationList() {
        // Expected names and descriptions come from the same JSON text the activity parses; only
        // the logos are listed by hand, in row order.
        val stations = JSONArray(activity.body)
        val logos = listOf(
            R.drawable.uva2, R.drawable.romantica, R.drawable.caferomantico, R.drawable.radiolatina,
            R.drawable.tropicalisima, R.drawable.romanticafm, R.drawable.radioamor, R.drawable.tolimastereo,
            R.drawable.romanticasyrecuerdos, R.drawable.radio_1, R.drawable.feelling, R.drawable.disco,
            R.drawable.radioenamorados, R.drawable.corazon, R.drawable.uva
        )
        assertEquals(15, listView.adapter.count)
        for (i in 0 until 15) {
            val row = listView.adapter.getView(i, null, listView)
            assertEquals(stations.getJSONObject(i).getString("nombre"), row.findViewById<TextView>(R.id.title).text)
            assertEquals(stations.getJSONObject(i).getString("desc"), row.findViewById<TextView>(R.id.description).text)
            // The shadow records which drawable resource the ImageView was created from, so the
            // logo is compared by resource id.
            assertEquals(logos[i], shadowOf(row.findViewById<ImageView>(R.id.image).drawable).createdFromResId)
        }
        // With a non-empty list, the empty-list message and its reload button stay hidden.
        assertEquals(View.INVISIBLE, visibility(R.id.textView))
        assertEquals(View.INVISIBLE, visibility(R.id.btn_reload))
    }

    @Test
    fun menuButtonShowsAndHidesTheOthers() {
        // btn1 toggles: the first click shows btn2 and btn3, and the second hides both again.
        assertEquals(View.INVISIBLE, visibility(R.id.btn2))
        click(R.id.btn1)
        assertEquals(View.VISIBLE, visibility(R.id.btn2))
        assertEquals(View.VISIBLE, visibility(R.id.btn3))
        click(R.id.btn1)
        assertEquals(View.INVISIBLE, visibility(R.id.btn2))
        assertEquals(View.INVISIBLE, visibility(R.id.btn3))
    }

    @Test
    fun shareSendsTheStoreLink() {
        click(R.id.btn3)
        // nextStartedActivity hands back the next intent the activity started that the test has
        // not read yet.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(
            "https://play.google.com/store/apps/details?id=com.sytalix.musicaromance&hl=es&gl=US",
            send.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun rateOpensTheStorePage() {
        click(R.id.btn2)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("market://details?id=com.sytalix.musicaromance", view.dataString)
        // Without an app store, the store's web page opens instead.
        val web = "https://play.google.com/store/apps/details?id=com.sytalix.musicaromance"
        // A fake browser is registered for the web store address, and checkActivities makes
        // starting an intent with no handler fail, so the market: intent fails and the activity
        // opens the web address instead.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser)
        shadowOf(activity.application).checkActivities(true)
        click(R.id.btn2)
        assertEquals(web, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun reloadHidesTheMessageAndRebuildsTheList() {
        // Built but not yet set up, so body can be replaced before onCreate reads it; the real
        // JSON is kept first.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val empty = controller.get()
        val stations = JSONArray(empty.body)
        // An empty array makes the activity show the message and the reload button.
        empty.body = "[]"
        controller.setup()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.textView).visibility)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.btn_reload).visibility)
        // The reload click rebuilds the list from arrayEst, so the saved stations go there first;
        // afterwards all 15 rows are back and the message hides.
        empty.arrayEst = stations
        empty.findViewById<View>(R.id.btn_reload).performClick()
        assertEquals(View.INVISIBLE, empty.findViewById<View>(R.id.textView).visibility)
        assertEquals(View.INVISIBLE, empty.findViewById<View>(R.id.btn_reload).visibility)
        assertEquals(15, empty.findViewById<ListView>(R.id.listView).adapter.count)
    }

    @Test
    fun mostrarFallsBackToTheRadioLogoAndAttachesEmptyLists() {
        val other = JSONArray("[{\"nombre\":\"X\",\"desc\":\"Y\",\"ruta\":\"https://x.example/\",\"img\":\"otra\"}]")
        // A station whose img names no known logo gets R.drawable.radio_1.
        assertEquals(R.drawable.radio_1, activity.mostrar(other, mutableListOf(), listView)[0].img)
        // An empty array still gives the list view an adapter, with no rows.
        activity.mostrar(JSONArray(), mutableListOf(), listView)
        assertEquals(0, listView.adapter.count)
    }

    @Test
    fun tapOnAStationLoadsAndShowsAnAd() {
        // The tap starts an ad load whose answer the stub posts to the main looper; idling the
        // looper runs it, so the loaded, show and showed logs exist before the checks.
        listView.performItemClick(null, 0, 0)
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowLog.getLogsForTag("MainActivit").any { it.msg == "Ad was loaded." })
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg == "The interstitial show" })
        assertTrue(ShadowLog.getLogsForTag("MainActivit").any { it.msg == "Ad showed fullscreen content." })
    }

    @Test
    fun tapOnAStationPlaysItOnItsScreen() {
        // Row 3 of the activity's data is Radio Latina; the tap starts Activity_radio_est with its
        // address and name as extras.
        listView.performItemClick(null, 3, 3)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Activity_radio_est::class.java.name, intent.component!!.className)
        assertEquals("http://tunein.com/popout/player/s44443/", intent.getStringExtra("ruta"))
        assertEquals("Radio Latina", intent.getStringExtra("nombre"))
        // The started intent is fed to a real station activity to check the other end: the WebView
        // loads that address with JavaScript on, and the title is the name.
        val station = Robolectric.buildActivity(Activity_radio_est::class.java, intent).setup().get()
        val webView = station.findViewById<WebView>(R.id.webView)
        assertEquals("http://tunein.com/popout/player/s44443/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("Radio Latina", station.title)
    }
}
