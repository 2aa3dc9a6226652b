package com.app.easy2way.passenger.shared;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.easy2way.passenger.util.ConnectionDetector;
import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the app's screens. Subclasses call setUp() themselves after setContentView. The toast,
 * snackbar and loading helpers may be called from OkHttp and PubNub threads, so they post to the
 * main thread; there is one loading dialog, and showing it twice or hiding it when hidden is harmless.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog loadingDialog;

    protected abstract void setUp();

    public boolean isNetAvailable() {
        return new ConnectionDetector(this).isConnectedToInternet();
    }

    public void showToast(final String message) {
        mainHandler.post(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public void showSnackBar(final String message) {
        mainHandler.post(() -> Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show());
    }

    public void showLoading(final String message) {
        mainHandler.post(() -> {
            if (isFinishing()) return;
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.setMessage(message);
            if (!loadingDialog.isShowing()) loadingDialog.show();
        });
    }

    public void hideLoading() {
        mainHandler.post(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        });
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }
}
