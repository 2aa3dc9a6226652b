/*
 * Collects a ten-digit mobile number, asks the server to send an OTP to it, and moves on to
 * registration once the typed code matches the one the server returned and the terms box is
 * checked. call_mob_submit validates the number and hides the send link for ten seconds via
 * mWaitRunnable. It then sends the request and, on success, stores the returned code and number
 * and starts the SMS retriever. While started, the activity is registered on the default EventBus,
 * so an OtpEventBean or a successful MessageEvent can fill the code field.
 */
package com.app.easy2way.passenger.features.registration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.login.LoginActivity;
import com.app.easy2way.passenger.features.login.SocialDataBean;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.register.OtpRequest;
import com.app.easy2way.passenger.rest.register.OtpResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.util.ConnectionDetector;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationOtpActivity extends BaseActivity {

    public static final String TAG = "RegistrationOtpActivity";
    Button btn_verify;

    /**
     * Set only when an OTP request succeeds with data, so verify forwards the number that received
     * the code, not whatever is in the field now.
     */
    String mob_no_success = "";
    /**
     * The code returned by the server for the last successful request; it stays empty until then,
     * and the verify check refuses to match while it is empty.
     */
    String rest_otp="";

    /**
     * Social sign-in data passed in from the previous screen, if any; it is forwarded unchanged to
     * registration.
     */
    SocialDataBean s_bean;


    ConnectionDetector cd;
    ProgressDialog pd;
    ImageView iv_back;

    EditText edt_mob_no,edt_otp;

    TextView tv_send_otp;
    ProgressBar pb_wait_loader;
    TextView tv_TermsAndConditions;

    CheckBox cb_TermsAndConditions;
    Context mContext;


    /**
     * Created once in onCreate and posted after each send; call_mob_submit checks it for null
     * before use.
     */
    Runnable mWaitRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_otp);

        // Any exception while binding views and listeners is only printed, and the activity stays
        // open.
        try {
            mContext = this;

            cd = new ConnectionDetector(mContext);



            pd = new ProgressDialog(mContext);
            pd.setCancelable(false);

            btn_verify = (Button) findViewById(R.id.btn_verify);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
            });

            tv_send_otp = (TextView) findViewById(R.id.tv_send_otp);
            tv_TermsAndConditions = (TextView) findViewById(R.id.tv_TermsAndConditions);

            edt_mob_no = (EditText) findViewById(R.id.edt_mob_no);
            edt_otp = (EditText) findViewById(R.id.edt_otp);

            pb_wait_loader = (ProgressBar) findViewById(R.id.pb_wait_loader);

            cb_TermsAndConditions = (CheckBox) findViewById(R.id.cb_TermsAndConditions);


            pd = new ProgressDialog(mContext);
            pd.setCancelable(false);


            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                // Read under the key 's_bean'; the field stays null when the extras are absent.
                s_bean = (SocialDataBean) bundle.getSerializable("s_bean");

            }

            // Shows the "send OTP" link again once the wait time has passed
            mWaitRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        tv_send_otp.setVisibility(View.VISIBLE);
                        pb_wait_loader.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };


            tv_TermsAndConditions.setClickable(true);
            // LinkMovementMethod makes the anchor produced by Html.fromHtml open on tap; the link
            // points at the terms page under RestHandler.BASE_URL.
            tv_TermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
            String link = "<a href='" + RestHandler.BASE_URL + "api/terms'> Terms and Conditions. </a>";
            tv_TermsAndConditions.setText(Html.fromHtml(link));

            // Adds the underline flag to the view's existing paint flags, so the whole text is
            // underlined.
            tv_TermsAndConditions.setPaintFlags(tv_TermsAndConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            tv_send_otp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (cd.isConnectedToInternet()) {

                        // The raw field text is passed; call_mob_submit does the empty and length
                        // checks.
                        call_mob_submit(edt_mob_no.getText().toString());

                    } else {
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                    }


                }
            });


            btn_verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both conditions are required: the terms box must be checked, then the server
                    // code must be non-empty and equal the typed one. For example, server '482913'
                    // with typed '482913' continues, while typed '48291' shows 'Invalid OTP'.
                    if (cb_TermsAndConditions.isChecked()) {
                        if (!rest_otp.equals("") && rest_otp.equals(edt_otp.getText().toString())) {
                            Intent next_intent = new Intent(mContext, RagistrationActivity.class);
                            if (s_bean != null)
                                next_intent.putExtra("s_bean", s_bean);

                            next_intent.putExtra("mob_no", mob_no_success);

                            // This activity is not finished, so going back from registration
                            // returns here.
                            startActivity(next_intent);
                        } else {
                            Toast.makeText(mContext, "Invalid OTP", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(mContext, "You must agree to Terms and Conditions.", Toast.LENGTH_LONG).show();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setUp() {

    }

    /**
     * Registering in onStart and unregistering in onStop means bus events reach this activity only
     * while it is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(mContext);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(mContext);
        super.onStop();
    }

    /**
     * Fills the code field from an OtpEventBean posted on the bus; ThreadMode.MAIN lets it touch
     * the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readOtp(OtpEventBean otpBean){
        if(otpBean!=null){
           edt_otp.setText(otpBean.getOtp());

        }

    }


    /**
     * Handles MessageEvent results: a timeout shows a toast, and success passes the message text
     * to extractOtpAndVerify. The switch has no default, so any other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent){
        Log.e(TAG, "onMessageEvent: " );
        MessageEvent.Status status = messageEvent.getStatus();
        switch (status){
            case TYPE_TIMEOUT:
                Log.e(TAG, "onMessageEvent: Timeout" );
                Toast.makeText(this, "Time Out.Please Try Again", Toast.LENGTH_SHORT).show();
                Log.d("onMessage", "onMessageEvent: Time Out");
                break;
            case TYPE_SUCCESS:
                Log.e(TAG, "onMessageEvent: Success" );
                String msg = messageEvent.getMsg();
                extractOtpAndVerify(msg);
                break;
        }


    }

    // Takes the first six-digit number from the SMS text as the OTP
    private void extractOtpAndVerify(String msg) {
        Log.d("verify", "extractOtpAndVerify");
        String otp;
        // Finds the first six consecutive digits anywhere in the text, so 'Your code is 123456.'
        // gives '123456'. A longer run such as '1234567' yields its first six, '123456', and no
        // match leaves the field empty.
        String regex = "(\\d{6})";

        Matcher matcher = Pattern.compile(regex).matcher(msg);
        if ( matcher.find() )
            otp = matcher.group(1);
        else
            otp = "" ;
        edt_otp.setText(otp);
        // The send link is shown again right away, without waiting for mWaitRunnable.
        tv_send_otp.setVisibility(View.VISIBLE);
        pb_wait_loader.setVisibility(View.INVISIBLE);
    }


    /**
     * Starts a one-time listen for an incoming SMS through Google Play services; success is only
     * logged and failure shows a toast.
     */
    private void startSmsRetriver(){
        Log.e(TAG, "startSmsRetriver: " );
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("smsreader", "onSuccess: working"  );
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                showToast("Auto otp verify feature is not available");
                e.printStackTrace();
            }
        });
    }

    /**
     * super.onBackPressed finishes this activity, and the login screen is then started explicitly,
     * as the back icon also does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }

    /**
     * Checks the number: '98765' has 5 characters and is rejected, while '9876543210' passes. It
     * then hides the send link and schedules it to reappear after 10 * 1000 = 10000 ms. Finally it
     * sends the OTP request behind a non-cancelable progress dialog.
     */
    public void call_mob_submit(final String user_mob) {

        Log.d("RegistrationOtpActivity", "user_mob -> " + user_mob);

        if (user_mob.equals("")) {
            edt_mob_no.setError(Html.fromHtml("<font color='red'>Enter Mobile Number</font>"));
            return;
        }


        if (user_mob.length() != 10) {
            edt_mob_no.setError(Html.fromHtml("<font color='red'>Mobile number must be 10 digits</font>"));
            return;
        }


        // A new Handler is made per call; since this runs from a click listener, it is bound to
        // the main thread's looper, where the runnable may touch views.
        Handler handler = new Handler();
        if (mWaitRunnable != null) {
            tv_send_otp.setVisibility(View.INVISIBLE);
            pb_wait_loader.setVisibility(View.VISIBLE);
            // Only the hidden link keeps the user from sending again during the wait.
            handler.postDelayed(mWaitRunnable, 10 * 1000);

        } else {
            Log.e(TAG, "call_mob_submit: No runnable" );
        }

        OtpRequest request = new OtpRequest(user_mob);
        Call<OtpResponse> otp_apl_call = RestHandler.getApiService().sendOTP(request);

        pd.setMessage("Please Wait");
        pd.show();

        otp_apl_call.enqueue(new Callback<OtpResponse>() {
            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {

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
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                if (response.isSuccessful()) {

                    try {
                        pd.dismiss();

                        if (response.body().getIsSuccess() == 1) {

                            Log.d("--> onResponse", "Response body -> " + response.body().toString());
                            // The retriever is started only after the server accepts the request,
                            // so it listens for the SMS just sent.
                            startSmsRetriver();

                            // Without data, rest_otp and mob_no_success keep their previous
                            // values, and verification uses those.
                            if (response.body().getData() != null) {
                                rest_otp = response.body().getData().getOtp();
                                mob_no_success = user_mob;
                                Log.e(TAG, "success otp received" );
                            }else{
                                Log.e(TAG, "No otp" );
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            Log.e("--> onResponse", "Response body -> " + response.body().getMessage());
                        }
                    } catch (Exception e) {
                        // A null body lands here with no message shown; the progress dialog was
                        // already dismissed above.
                        e.printStackTrace();
                    }
                } else {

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
}
