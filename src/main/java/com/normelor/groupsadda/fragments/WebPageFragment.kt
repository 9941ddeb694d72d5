package com.normelor.groupsadda.fragments

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.normelor.groupsadda.R

/**
 * The web page screen: a WebView on the url it is given, for pages, online videos and payment.
 */
class WebPageFragment : BaseFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_web_page

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.webViewClient = WebViewClient()
        // The url must come through newInstance; without it the !! throws.
        webView.loadUrl(requireArguments().getString("param1")!!)
    }

    override fun clearViewCache() {
    }

    companion object {
        /**
         * The url is stored under "param1", which onViewCreated reads back.
         */
        fun newInstance(url: String): WebPageFragment {
            val fragment = WebPageFragment()
            fragment.arguments = Bundle().apply { putString("param1", url) }
            return fragment
        }
    }
}
