/*
 * Shows the server's about page in a full-screen WebView loaded from the REST base URL, and keeps
 * any link the user follows inside the same view.
 */
package com.app.easy2way.passenger.features.about_us;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.rest.RestHandler;

public class AboutUs extends AppCompatActivity {

    WebView wv_about_us;
    Context mContext;

    /**
     * Built from RestHandler.BASE_URL when the activity is instantiated, so the page follows
     * whatever base URL the REST layer uses.
     */
    String url_AboutUs = RestHandler.BASE_URL + "api/about";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        wv_about_us = (WebView) findViewById(R.id.webview_about_us);
        mContext = this;

        wv_about_us.getSettings().setLoadsImagesAutomatically(true);
        wv_about_us.getSettings().setJavaScriptEnabled(true);
        wv_about_us.getSettings().setLoadWithOverviewMode(true);
        wv_about_us.getSettings().setUseWideViewPort(true);

        wv_about_us.getSettings().setBuiltInZoomControls(true);

        wv_about_us.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv_about_us.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_about_us.setWebViewClient(new MyBrowser());
        wv_about_us.loadUrl(url_AboutUs);

    }


    /**
     * After the default back handling, starts HomeActivity explicitly so that backing out of this
     * page leads to the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(mContext, HomeActivity.class));
        finish();
    }


    /**
     * Loading each requested URL into the same view and returning true stops the system from
     * handing links to an external browser.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


}
