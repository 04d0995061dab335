/*
 * Builds a title-less dialog whose whole content is a WebView made in code, which starts loading
 * the URL at once. showPopWeb creates the dialog, sets its dismiss listener and shows it in one
 * call.
 */
package com.ice.simplelib.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Dialog showing a web page.
 */
public class PopWebDialog extends Dialog {

    public PopWebDialog(Context context, String url) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        // Links open inside the dialog, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        setContentView(webView);
    }

    public static void showPopWeb(Activity activity, String url, OnDismissListener listener) {
        PopWebDialog dialog = new PopWebDialog(activity, url);
        // The listener runs however the dialog closes, for example on back press or on an outside
        // touch.
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
