package com.taldeno.avanza_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;

/**
 * Like HtmlDialog, but the layout also holds the skip2 checkbox, whose state is read through
 * isSkipChecked.
 */
public class HtmlCheckDialog extends AlertDialog.Builder {
    WebView webView;
    CheckBox skipCheckBox;

    public HtmlCheckDialog(final Activity activity, int i) {
        super(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.webwcb, null);
        skipCheckBox = (CheckBox) view.findViewById(R.id.skip2);
        webView = (WebView) view.findViewById(R.id.webwcb);
        webView.requestFocus(View.FOCUS_DOWN);
        WebSettings webSettings = this.webView.getSettings();

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webView.clearCache(true);
        webSettings.setBlockNetworkLoads(false);
        // The whole inflated layout is set as the view, so the checkbox appears together with the
        // WebView.
        setView(view);

    }

    public void loadHtml(String html) {
        webView.loadDataWithBaseURL("file:///android_res/", html, "text/html", "utf-8", null);
    }

    /**
     * Returns the checkbox state at the moment of the call. Read it when the dialog is dismissed.
     */
    public boolean isSkipChecked() {
        return skipCheckBox.isChecked();
    }

}
