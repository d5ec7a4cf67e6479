package com.taldeno.avanza_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * AlertDialog builder whose view is a WebView inflated from R.layout.webw. Call loadHtml before
 * showing the dialog.
 */
public class HtmlDialog extends AlertDialog.Builder {
    private WebView webView;

    public HtmlDialog(Activity activity) {
        super(activity);

        webView = (WebView) activity.getLayoutInflater().inflate(R.layout.webw, null);
        webView.requestFocus(View.FOCUS_DOWN);
        WebSettings webSettings = this.webView.getSettings();

        // With LOAD_NO_CACHE and the cache cleared, every load renders from the passed HTML and
        // fetches its resources again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webView.clearCache(true);
        webSettings.setBlockNetworkLoads(false);
        setView(webView);
    }

    public void loadHtml(String html) {
        // The android_res base lets the relative "raw/css_style.css" link in each page head
        // resolve to the app's raw resource.
        webView.loadDataWithBaseURL("file:///android_res/", html, "text/html", "utf-8", null);
    }


}
