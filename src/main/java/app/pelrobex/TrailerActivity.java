/*
 * Plays a trailer, identified by the ytId extra, in a full-screen WebView, and finishes at once
 * without that extra. It builds a small HTML page holding one autoplaying, full-size embed iframe
 * and loads it under the youtube-nocookie host. The WebView is destroyed in onDestroy.
 */
package app.pelrobex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;


public final class TrailerActivity extends Activity {
    public WebView webView;

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Smallest width under 600dp locks the screen to sensor-driven landscape, as in the live
        // stream screen.
        if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        String stringExtra = getIntent().getStringExtra("ytId");
        if (stringExtra == null) {
            finish();
            return;
        }
        // The three parts are joined. The id is URI-encoded first, so spaces, double quotes, & or ?
        // in it are percent-encoded inside the src attribute.
        String html = "<!doctype html><html><head>\n            <meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n            <style>html,body{margin:0;height:100%;background:#000}iframe{width:100%;height:100%;border:0}</style>\n            </head><body><iframe\n              src=\"https://www.youtube-nocookie.com/embed/" + Uri.encode(stringExtra) + "?autoplay=1&playsinline=1&rel=0&modestbranding=1\"\n              allow=\"autoplay; encrypted-media; fullscreen\" allowfullscreen></iframe></body></html>";
        WebView webView = new WebView(this);
        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Allowing playback without a gesture lets the iframe's autoplay=1 start the video as soon
        // as the page loads.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The inline page gets the embed host as its base URL, so it has that https origin rather
        // than an empty one.
        webView.loadDataWithBaseURL("https://www.youtube-nocookie.com/", html, "text/html", "utf-8", null);
        this.webView = webView;
        setContentView(webView);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        WebView webView = this.webView;
        if (webView != null) {
            // The field is null when onCreate finished early, so the check avoids calling destroy
            // on nothing.
            webView.destroy();
        }
        this.webView = null;
        super.onDestroy();
    }
}
