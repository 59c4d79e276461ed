package com.syvilix.mirrorLab;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the web resource or video chosen on a content screen (selectedWebResource and
 * selectedWebResourceUrl) in a WebView.
 */
public class webResourceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        page.getSettings().setJavaScriptEnabled(true);
        // links open in this view, not in a browser
        page.setWebViewClient(new WebViewClient());
        setContentView(page);
        String url = pageUrl();
        if (url != null)
            page.loadUrl(url);
    }

    /** The address to show; sets the title too. */
    protected String pageUrl() {
        setTitle(managerSingleton.getInstance(getApplicationContext()).selectedWebResource);
        return managerSingleton.getInstance(getApplicationContext()).selectedWebResourceUrl;
    }
}
