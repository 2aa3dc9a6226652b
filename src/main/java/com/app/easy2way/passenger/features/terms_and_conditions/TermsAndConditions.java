/*
 * Shows the server's terms page inside this screen instead of an external browser, loading the
 * REST base address plus "api/terms" into a WebView. onCreate configures the view and starts the
 * load, MyBrowser keeps followed links in the same view, and the back key leads to the home
 * screen.
 */
package com.app.easy2way.passenger.features.terms_and_conditions;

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

public class TermsAndConditions extends AppCompatActivity {
    Context mContext;
    WebView wv_terms_and_conditions;
    /**
     * Built once, when the field is initialised, from whatever RestHandler.BASE_URL holds at that
     * moment.
     */
    String url_TermsAndConditions = RestHandler.BASE_URL + "api/terms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        mContext = this;

        wv_terms_and_conditions = findViewById(R.id.webview_terms_and_conditions);
        wv_terms_and_conditions.getSettings().setLoadsImagesAutomatically(true);
        wv_terms_and_conditions.getSettings().setJavaScriptEnabled(true);
        // Used together with wide viewport mode, this zooms out so the page's full width fits the
        // screen on first load.
        wv_terms_and_conditions.getSettings().setLoadWithOverviewMode(true);
        wv_terms_and_conditions.getSettings().setUseWideViewPort(true);
        wv_terms_and_conditions.getSettings().setBuiltInZoomControls(true);
        wv_terms_and_conditions.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv_terms_and_conditions.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Must be set before loadUrl so that links tapped on the first page are already handled by
        // MyBrowser.
        wv_terms_and_conditions.setWebViewClient(new MyBrowser());
        wv_terms_and_conditions.loadUrl(url_TermsAndConditions);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opens HomeActivity explicitly rather than relying on the back stack, then finishes this
        // screen so it is not kept.
        startActivity(new Intent(mContext, HomeActivity.class));
        finish();
    }

    // Keeps link navigation inside the WebView
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the url itself stops the system from handing the link
            // to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
