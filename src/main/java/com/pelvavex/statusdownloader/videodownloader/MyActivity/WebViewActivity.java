/*
 * Opens the URL passed in the "url" intent extra inside a WebView with JavaScript enabled, or
 * shows a toast when the extra is missing.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvavex.statusdownloader.videodownloader.R;

public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        } else {
            Toast.makeText(this, "URL not found", Toast.LENGTH_SHORT).show();
        }
    }
}
