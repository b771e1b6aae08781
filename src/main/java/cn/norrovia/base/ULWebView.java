/*
 * An activity that fills the screen with a WebView and loads the URL from its intent. The static
 * ulWebView starts it over the game activity.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

/**
 * An activity whose WebView shows a page, e.g. the H5 ad.
 */
public class ULWebView extends Activity {

    /**
     * Opens the page at json's "url" over the game activity.
     */
    public static void ulWebView(JsonObject json) {
        // Uses the activity stored by NorroViaManager.init, so this works only after the game
        // activity has started.
        Activity activity = NorroViaManager.getGameActivity();
        // A json without "url" passes "" as the extra.
        activity.startActivity(new Intent(activity, ULWebView.class).putExtra("url", ULTool.GetJsonVal(json, "url", "")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
