/*
 * Shows the server's privacy policy page inside a WebView and, on back, returns to the home
 * screen.
 */
package com.app.easy2way.passenger.features.privacy_policy;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.rest.RestHandler;

/** The privacy policy page of the server, in a WebView. */
public class PrivacyPolicy extends AppCompatActivity {
    /**
     * Built once per instance; BASE_URL ends with '/', so the path is appended without a
     * separator.
     */
    String url_PrivacyPolicy = RestHandler.BASE_URL + "api/privacy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView wv_privacy_policy = findViewById(R.id.webview_privacy_policy);
        wv_privacy_policy.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        wv_privacy_policy.setWebViewClient(new WebViewClient());
        wv_privacy_policy.loadUrl(url_PrivacyPolicy);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this screen, so home is started explicitly after
        // it.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
