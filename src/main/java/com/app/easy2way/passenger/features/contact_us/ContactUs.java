/*
 * Displays the server's contact page in a WebView loaded from the REST base URL. The toolbar back
 * icon and the system back key are two separate exits that behave differently.
 */
package com.app.easy2way.passenger.features.contact_us;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.rest.RestHandler;

public class ContactUs extends AppCompatActivity {

    WebView wv_ContactUs;
    ImageView iv_back;
    Context mContext;

    /**
     * Resolved from RestHandler.BASE_URL when the activity is instantiated, the same way as the
     * about page.
     */
    String url_ContactUs = RestHandler.BASE_URL + "api/contact";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        mContext = this;

        wv_ContactUs = (WebView) findViewById(R.id.webview_contact_us);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        wv_ContactUs.getSettings().setLoadsImagesAutomatically(true);
        wv_ContactUs.getSettings().setJavaScriptEnabled(true);
        wv_ContactUs.getSettings().setLoadWithOverviewMode(true);
        wv_ContactUs.getSettings().setUseWideViewPort(true);

        wv_ContactUs.getSettings().setBuiltInZoomControls(true);

        wv_ContactUs.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv_ContactUs.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_ContactUs.setWebViewClient(new MyBrowser());
        wv_ContactUs.loadUrl(url_ContactUs);

        // The on-screen back icon only finishes this activity and returns to whatever lies below
        // it, unlike the system back key, which also starts HomeActivity.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * System back runs the default handling, then opens HomeActivity and finishes, so this path
     * ends on the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(mContext, HomeActivity.class));
        finish();
    }

    /**
     * Handles every link click by loading it into this WebView and returning true, which keeps
     * navigation inside the app rather than in an external browser.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
