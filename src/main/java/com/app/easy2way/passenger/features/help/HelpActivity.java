/*
 * Lets a user send a help request with a subject and message. On submit the fields are trimmed and
 * passed to call_help_submit, but only when a connection is available; that method validates them
 * and posts them with the stored user id through the REST API service. A progress dialog covers
 * the request. A reply with isSuccess equal to 1 closes the screen, and any other outcome leaves
 * the form open with a toast.
 */
package com.app.easy2way.passenger.features.help;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.help.HelpRequest;
import com.app.easy2way.passenger.rest.help.HelpResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.util.ConnectionDetector;
import com.app.easy2way.passenger.util.SharedPrefHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpActivity extends BaseActivity {

    public static final String TAG = HelpActivity.class.getSimpleName();
    EditText edt_subject, edt_message;
    Button btn_help_submit;
    ImageView iv_back;
    Context mContext;
    ProgressDialog pd;

    ConnectionDetector cd;

    /**
     * Both default to empty strings and are filled from shared preferences in onCreate; an empty
     * mUserId blocks submission.
     */
    String driverid = "", mUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        mContext = this;
        setUp();
        pd = new ProgressDialog(mContext);
        cd = new ConnectionDetector(mContext);


        edt_subject = (EditText) findViewById(R.id.edt_subject);
        edt_message = (EditText) findViewById(R.id.edt_message);
        btn_help_submit = (Button) findViewById(R.id.btn_help_submit);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Read once at creation, so a user id saved later is not seen until the activity is
        // recreated.
        driverid = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "driver_id", "");
        mUserId = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, HomeActivity.class));
                finish();
            }
        });

        btn_help_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before validation, so with no network the user sees the
                // offline toast even when the fields are empty.
                if (cd.isConnectedToInternet())
                    call_help_submit(edt_subject.getText().toString().trim(), edt_message.getText().toString().trim());
                else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Validation stops at the first failing check. For example, a subject of only spaces is
     * trimmed to an empty string by the caller, so the subject field gets an error and no request
     * is sent.
     */
    public void call_help_submit(String subject, String message) {
        Log.d(TAG, "subject -> " + subject);
        Log.d(TAG, "message -> " + message);
        Log.d(TAG, "UserID -> " + mUserId);

        if (subject.equals("")) {
            edt_subject.setError(Html.fromHtml("<font color='red'>Enter Subject</font>"));

            return;
        }
        if (message.equals("")) {
            edt_message.setError(Html.fromHtml("<font color='red'>Enter Message</font>"));
            return;
        }

        // With no stored user id the method returns without showing any message or sending any
        // request.
        if (mUserId.equals("")) {
            return;
        }

        HelpRequest helpRequest = new HelpRequest(mUserId, subject, message);
        Call<HelpResponse> call = RestHandler.getApiService().help_submit(helpRequest);
        // The dialog is shown before enqueueing so that it covers the whole asynchronous call;
        // every callback branch dismisses it.
        pd.setMessage("Please Wait");
        pd.show();
        call.enqueue(new Callback<HelpResponse>() {

            @Override
            public void onFailure(Call<HelpResponse> call, Throwable t) {
                try {
                    pd.dismiss();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<HelpResponse> call, Response<HelpResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        pd.dismiss();
                        // A successful HTTP status is not enough: the body's isSuccess must equal
                        // 1 for the request to count as accepted, otherwise the server's message
                        // is shown and the form stays open.
                        if (response.body().getIsSuccess() == 1) {
                            Log.d("--> onResponse", "Response body -> " + response.body().toString());
                            String message = response.body().getMessage();
                            Toast.makeText(HelpActivity.this, message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Reached when the body cannot be used, for example when a null body makes
                        // getIsSuccess throw; the dialog was already dismissed above.
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> parse Exception", Log.getStackTraceString(e));
                    }
                } else {
                    // For non-2xx responses a generic toast is shown and the raw error body is
                    // logged; reading that body can throw, which the catch absorbs.
                    try {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }
        });
    }


    /**
     * BaseActivity hook invoked from onCreate; it does nothing here because views are bound
     * directly in onCreate.
     */
    @Override
    protected void setUp() {

    }
}
