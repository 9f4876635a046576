/*
 * Shows a live stream page, whose address arrives in the url extra, in a full-screen WebView;
 * without that extra the activity finishes at once. The Boolean read from isTv controls two
 * things: whether the WebView can take focus, and whether dispatchKeyEvent consumes D-pad and
 * Enter presses. On TV, those keys therefore never reach the page. onDestroy releases the WebView
 * created in onCreate.
 */
package app.pelrobex;

import kotlin.jvm.internal.Intrinsics;

import app.pelrobex.ui.ProbeThunk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LiveStreamActivity extends Activity {
    public final Lazy isTv = LazyKt.lazy(new ProbeThunk(0, this));
    public WebView webView;

    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        // On TV the D-pad and Enter keys are swallowed so they do not reach the player page.
        if (((Boolean) this.isTv.getValue()).booleanValue()) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode == 66) {
                return true;
            }
            switch (keyCode) {
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    return true;
                default:
                    break;
            }
        }
        // Off TV, and for every other key on TV, the event goes through normal dispatch.
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Screens whose smallest width is under 600dp are locked to sensor-driven landscape. Wider
        // screens keep their default orientation.
        if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        String stringExtra = getIntent().getStringExtra("url");
        if (stringExtra == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript, DOM storage and playback without a user gesture are enabled so the page can
        // start the stream by itself.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Setting a WebViewClient makes links the page opens load inside this WebView rather than
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        if (((Boolean) this.isTv.getValue()).booleanValue()) {
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
        }
        webView.loadUrl(stringExtra);
        // The field is set only on the success path. It stays null when the activity finished
        // early, and onDestroy checks for that.
        this.webView = webView;
        setContentView(webView);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        WebView webView = this.webView;
        if (webView != null) {
            // The view is destroyed, and the field cleared so nothing later touches a destroyed
            // WebView.
            webView.destroy();
        }
        this.webView = null;
        super.onDestroy();
    }
}
