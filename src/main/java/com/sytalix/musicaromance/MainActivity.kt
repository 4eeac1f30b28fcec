/*
 * Shows a list of radio stations parsed from an embedded JSON array and opens a player screen for
 * the one tapped. onCreate parses body into arrayEst, and getElements passes it to mostrar.
 * mostrar turns each object into a Model, maps its image key to a drawable and binds the list to
 * listView through MyAdapter. A tap on a row starts an interstitial ad load and launches
 * Activity_radio_est with that station's route and name. A floating button toggles two more
 * buttons, one to share the app link and one to rate the app.
 */
package com.sytalix.musicaromance

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.json.JSONArray
import org.json.JSONObject

public class MainActivity : AppCompatActivity() {
    //arreglo json
    lateinit var arrayEst: JSONArray
    //menu flotante
    private var clicked = false
    //Elementos
    lateinit var listView: ListView
    /**
     * Holds the interstitial that last loaded; it is set in onAdLoaded and cleared when loading
     * fails or once the ad has shown full screen.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * These load lazily on the first menu toggle; rotateOpen and rotateClose turn btn1, while
     * fromBottom and toBottom move btn2 and btn3.
     */
    private val rotateOpen: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_open_anim) }
    private val rotateClose: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.rotate_close_anim) }
    private val fromBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.from_boton_anim) }
    private val toBottom: Animation by lazy { AnimationUtils.loadAnimation(this, R.anim.to_boton_anim) }
    private val url = "https://stations.example/estaciones/php/consultasBasicas.php"
    //Variables
    var nombre = ""
    /**
     * These scratch fields are overwritten by mostrar for each station in turn, so after it runs
     * they hold the values of the last array element.
     */
    var descripcion = ""
    var ruta = ""
    var img = ""
    /**
     * This is the station catalogue as a JSON array string; each object needs the keys nombre,
     * desc, ruta and img, because mostrar reads them with getString, which throws if one is
     * missing.
     */
    var body= "[{\"id\":\"1\",\"nombre\":\"UVA F.M. 97.3\",\"desc\":\"Escúchanos\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s87554\\/\",\"img\":\"globo\"},{\"id\":\"2\",\"nombre\":\"Romántica 90.3 FM\",\"desc\":\"Romántica 90.3 FM\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s3024\\/\",\"img\":\"romantica\"},{\"id\":\"3\",\"nombre\":\"Café Romántico Radio\",\"desc\":\"Recreando bellos recuerdos, entrañables momentos llenos de amor\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s164194\\/\",\"img\":\"caferomantico\"},{\"id\":\"4\",\"nombre\":\"Radio Latina\",\"desc\":\"La música de tu vida\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s44443\\/\",\"img\":\"radiolatina\"},{\"id\":\"5\",\"nombre\":\"Tropicalisima FM Baladas\",\"desc\":\"El hogar de la musica latina\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s108718\\/\",\"img\":\"tropicalisima\"},{\"id\":\"6\",\"nombre\":\"Romántica FM\",\"desc\":\"Tu día con más pasión\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s16424\\/\",\"img\":\"romanticafm\"},{\"id\":\"7\",\"nombre\":\"Radio del Amor Romantica\",\"desc\":\"Baladas en Español\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s265421\\/\",\"img\":\"radioamor\"},{\"id\":\"8\",\"nombre\":\"Tolima Stereo\",\"desc\":\"Palpitamos en tu Corazón\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s108072\\/\",\"img\":\"tolimastereo\"},{\"id\":\"9\",\"nombre\":\"Románticas y Recuerdos Radio\",\"desc\":\"Musica Siempre Joven En Tus Sentidos.\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s283740\\/\",\"img\":\"romanticasyrecuerdos\"},{\"id\":\"10\",\"nombre\":\"Mansa\",\"desc\":\"Volvé a enamorarte\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s212548\\/\",\"img\":\"mansa\"},{\"id\":\"11\",\"nombre\":\"Feelling.MX\",\"desc\":\"La radio romántica en línea...\",\"ruta\":\"https:\\/\\/tunein.com\\/popout\\/player\\/s96398\",\"img\":\"feelling\"},{\"id\":\"12\",\"nombre\":\"Disco 89\",\"desc\":\"Tan Romantica como Tu\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s102451\\/\",\"img\":\"disco\"},{\"id\":\"13\",\"nombre\":\"Radio ENAMORADOS\",\"desc\":\"Tus baladas en español\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s276014\\/\",\"img\":\"radioenamorados\"},{\"id\":\"14\",\"nombre\":\"Corazón FM\",\"desc\":\"Prende Tu Corazón, Tu Radio Corazón\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s7102\\/\",\"img\":\"corazon\"},{\"id\":\"15\",\"nombre\":\"UVA\",\"desc\":\"80's, 90's y Hoy\",\"ruta\":\"http:\\/\\/tunein.com\\/popout\\/player\\/s140904\",\"img\":\"uva\"}]"
    private var TAG ="MainActivit"
    //model
    var list:MutableList<Model>  = mutableListOf<Model>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The JSON is parsed before super.onCreate, so a malformed body throws here and the
        // activity never starts.
        arrayEst = JSONArray(body)
        Log.d("jsonArray", "$arrayEst")
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // take its attributes.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // listView must be assigned before getElements runs, because it is passed to mostrar to
        // receive the adapter.
        listView = findViewById(R.id.listView)
        //Button
        val menuButton = findViewById<FloatingActionButton>(R.id.btn1)
        // Each tap toggles the secondary buttons' visibility and animation through
        // onAddButtonClicked.
        menuButton.setOnClickListener {
            onAddButtonClicked()
        }
        val shareButton = findViewById<FloatingActionButton>(R.id.btn3)
        shareButton.setOnClickListener {
            // A plain-text send intent carries the app's store link and is offered through a
            // chooser titled by R.string.send_to.
            val sendIntent: Intent = Intent()
            sendIntent.action = Intent.ACTION_SEND;
            sendIntent.type = "text/plain";
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.sytalix.musicaromance&hl=es&gl=US"
            );
            startActivity(Intent.createChooser(sendIntent, getString(R.string.send_to)))
        }
        val rateButton = findViewById<FloatingActionButton>(R.id.btn2)
        rateButton.setOnClickListener {
            // With no app for market: links, the store's web page opens instead.
            val rateIntent =  Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sytalix.musicaromance"))
            try {
                startActivity(rateIntent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.sytalix.musicaromance")))
            }
        }
        //Button reload
        val reload = findViewById<Button>(R.id.btn_reload)
        // Reload hides the empty-state text and this button, then rebuilds the list from arrayEst.
        reload.setOnClickListener {
            val btn_reload = findViewById<Button>(R.id.btn_reload)
            btn_reload.visibility = View.INVISIBLE
            val textView = findViewById<TextView>(R.id.textView)
            textView.visibility = View.INVISIBLE
            getElements()
        }
        // The ads SDK is initialised here, before any interstitial load that a row tap can
        // trigger.
        MobileAds.initialize(this)
       getElements()
        // With the embedded array of 15 stations, list holds 15 models at this point, so the
        // empty-state text and reload button are hidden; they stay visible only when the array is
        // empty.
        if(list.size != 0){
            val textView = findViewById<TextView>(R.id.textView)
            textView.visibility = View.INVISIBLE
            val btn_reload = findViewById<Button>(R.id.btn_reload)
            btn_reload.visibility = View.INVISIBLE
        }
        //open the selected station
        listView.setOnItemClickListener { _, _, i, _ ->
           val listSize = list.size-1
           for (j in 0..listSize){
               if(i == j ){
                   // The ad load is asynchronous, so the player activity starts right away and the
                   // ad is shown later, from onAdLoaded.
                   loadInterstitial()
                   val intent = Intent(this,Activity_radio_est::class.java)
                   // Activity_radio_est receives the station's route string under "ruta" and its
                   // display name under "nombre".
                   intent.putExtra("ruta",list[j].ruta)
                   intent.putExtra("nombre",list[j].title)
                   startActivity(intent)
               }
           }
        }
    }
    /**
     * Rebuilds the adapter from arrayEst by passing list into mostrar and storing the list it
     * returns.
     */
    private fun getElements() {
        // The object built here is only logged and does not feed mostrar.
        val  json = JSONObject()
        json.put("id","1")
        Log.d("json object ID", "$json")
        list = mostrar(arrayEst,list,listView)
    }
    //botón flotante
    private fun onAddButtonClicked() {
        // clicked is read before it is flipped, and false means the menu is closed; so the first
        // tap shows btn2 and btn3, slides them in and rotates btn1 open, then sets clicked to
        // true.
        setVisibility(clicked)
        setAnimation(clicked)
        clicked = !clicked
    }
    /**
     * The parameter shadows the field and carries its value from before the toggle.
     */
    private fun setAnimation(clicked: Boolean) {
        if (!clicked) {
            findViewById<FloatingActionButton>(R.id.btn2).startAnimation(fromBottom)
            findViewById<FloatingActionButton>(R.id.btn3).startAnimation(fromBottom)
            findViewById<FloatingActionButton>(R.id.btn1).startAnimation(rotateOpen)
        } else {
            findViewById<FloatingActionButton>(R.id.btn2).startAnimation(toBottom)
            findViewById<FloatingActionButton>(R.id.btn3).startAnimation(toBottom)
            findViewById<FloatingActionButton>(R.id.btn1).startAnimation(rotateClose)
        }
    }
    /**
     * INVISIBLE keeps the hidden buttons' layout space, unlike GONE.
     */
    private fun setVisibility(clicked: Boolean) {
        if(!clicked) {
            findViewById<FloatingActionButton>(R.id.btn2).visibility = View.VISIBLE
            findViewById<FloatingActionButton>(R.id.btn3).visibility = View.VISIBLE
        } else {
            findViewById<FloatingActionButton>(R.id.btn2).visibility = View.INVISIBLE
            findViewById<FloatingActionButton>(R.id.btn3).visibility = View.INVISIBLE
        }
    }
    /**
     * Requests an interstitial and shows it as soon as it loads; nothing is kept for later,
     * because mInterstitialAd is cleared once the ad shows.
     */
    fun loadInterstitial() {
        var adRequest = AdManagerAdRequest.Builder().build()
        InterstitialAd.load(
            this,
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            adRequest,
            object : InterstitialAdLoadCallback() {
                // On failure the error message is logged and shown as a toast, and the stored ad
                // is cleared.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    Toast.makeText(this@MainActivity,adError.message,Toast.LENGTH_SHORT).show()
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                    // Attached to the ad just loaded, before it is shown.
                    mInterstitialAd?.setFullScreenContentCallback(object: FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d(TAG, "Ad was dismissed.")
                        }
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Log.d(TAG, "Ad failed to show.")
                        }
                        override fun onAdShowedFullScreenContent() {
                            Log.d(TAG, "Ad showed fullscreen content.")
                            // Clearing the reference after display means each later tap loads a
                            // fresh ad.
                            mInterstitialAd = null
                        }
                    })
                    // mInterstitialAd was assigned just above, so this branch shows the ad at once
                    // on this activity.
                    if (mInterstitialAd != null) {
                        Log.d("TAG", "The interstitial show")
                        mInterstitialAd?.show(this@MainActivity)
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.")
                    }
                }
            })
    }
    //Funciones
    fun mostrar (jsonArray: JSONArray, list:MutableList<Model>,listView: ListView):MutableList<Model>{
        // For an empty array the range is 0..-1, so the loop body never runs and list stays as it
        // was.
        for (index in 0..jsonArray.length()-1) {
            var jsonObj = jsonArray.getJSONObject(index)
            nombre = jsonObj.getString("nombre")
            descripcion = jsonObj.getString("desc")
            ruta = jsonObj.getString("ruta")
            img = jsonObj.getString("img")
            Log.d("nombre ruta",nombre)
            val img_res: Int// para procesar la imagen
            // img maps a key to a bundled drawable; for example, "globo" gives R.drawable.uva2 and
            // "uva" gives R.drawable.uva.
            when (img){
                "globo" -> img_res = R.drawable.uva2
                "romanticasyrecuerdos" -> img_res = R.drawable.romanticasyrecuerdos
                "romantica" -> img_res = R.drawable.romantica
                "caferomantico" -> img_res = R.drawable.caferomantico
                "radiolatina" -> img_res = R.drawable.radiolatina
                "tropicalisima" -> img_res = R.drawable.tropicalisima
                "romanticafm" -> img_res = R.drawable.romanticafm
                "radioamor" -> img_res = R.drawable.radioamor
                "tolimastereo" -> img_res = R.drawable.tolimastereo
                "feelling" -> img_res = R.drawable.feelling
                "disco" -> img_res = R.drawable.disco
                "radioenamorados" -> img_res = R.drawable.radioenamorados
                "corazon" -> img_res = R.drawable.corazon
                "uva" -> img_res = R.drawable.uva
                else -> {
                    // Any key not listed above falls back to the generic radio_1 drawable.
                    img_res= R.drawable.radio_1
                }
            }
            //listado
            list.add(Model(nombre,descripcion,ruta, img_res))
        }
        // A new MyAdapter using the row layout is set on each call and shows every model now in
        // list.
        val adapter = MyAdapter(this,R.layout.row,list)
        listView.adapter = adapter
        // Returns the same list object it was given, now extended with this array's models.
        return list
    }
}
