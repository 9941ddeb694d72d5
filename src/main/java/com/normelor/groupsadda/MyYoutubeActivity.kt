package com.normelor.groupsadda

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays a demo video from its "VideoId" extra on the video's own page, since the YouTube player
 * library is not available.
 */
class MyYoutubeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // The extra is loaded as given, so it must be a full page URL; a missing extra throws.
        webView.loadUrl(intent.getStringExtra("VideoId")!!)
    }
}
