// Stand-in for the Google and Facebook sign-in screens (sign-in services are not rebuilt): a plain
// screen that asks to sign in the one stand-in account of stand-in-account.properties. Sign in
// answers RESULT_OK with the account; Cancel or back answers RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SignInConfirmActivity extends Activity {
    public static final String EXTRA_ID = "id", EXTRA_FIRST_NAME = "first_name", EXTRA_LAST_NAME = "last_name", EXTRA_EMAIL = "email";

    /** The stand-in account, read from the properties file on the class path. */
    public static Properties account() {
        Properties account = new Properties();
        try (InputStream in = SignInConfirmActivity.class.getResourceAsStream("/stand-in-account.properties")) {
            if (in != null) account.load(in);
        } catch (IOException ignored) {
        }
        return account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Properties account = account();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Sign in as " + account.getProperty(EXTRA_FIRST_NAME) + " " + account.getProperty(EXTRA_LAST_NAME)
                + " (" + account.getProperty(EXTRA_EMAIL) + ")?");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            Intent data = new Intent();
            for (String key : new String[]{EXTRA_ID, EXTRA_FIRST_NAME, EXTRA_LAST_NAME, EXTRA_EMAIL}) {
                data.putExtra(key, account.getProperty(key));
            }
            setResult(RESULT_OK, data);
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(text);
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);
    }
}
