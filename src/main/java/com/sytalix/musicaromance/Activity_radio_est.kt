/*
 * Opens one station: takes the station name and page address from the starting intent, shows the
 * name as the screen title and loads the page into a WebView.
 */
package com.sytalix.musicaromance

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Station screen: plays the station by loading its web player page ("ruta") under its name
 * ("nombre").
 */
class Activity_radio_est : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_radio_est)
        title = intent.getStringExtra("nombre")
        val webView = findViewById<WebView>(R.id.webView)
        // The player page needs JavaScript, and its links stay in this WebView.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // A missing "ruta" extra throws here, but a missing "nombre" only leaves a null title.
        webView.loadUrl(intent.getStringExtra("ruta")!!)
    }
}
