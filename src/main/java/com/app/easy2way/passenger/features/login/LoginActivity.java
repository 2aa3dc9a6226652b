/*
 * Drives the passenger sign-in screen: a mobile-number and password form, Facebook and Google
 * sign-in, and a forgot-password dialog. Each path ends in a Retrofit call through RestHandler.
 * The form calls login, both social paths call isExistsbySocial with the provider id, and the
 * dialog posts the typed email. A recognised user gets user_id, user_name, user_image and
 * user_type written to shared preferences, then HomeActivity opens and this screen finishes. An
 * unknown social account is sent to RegistrationOtpActivity with a SocialDataBean, and
 * onActivityResult routes Google results by request code and all others to the Facebook
 * CallbackManager.
 */
package com.app.easy2way.passenger.features.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.features.registration.RegistrationOtpActivity;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.forgotpassword.ForgotPasswordReq;
import com.app.easy2way.passenger.rest.forgotpassword.ForgotPasswordResposne;
import com.app.easy2way.passenger.rest.login.LoginRequest;
import com.app.easy2way.passenger.rest.login.LoginResponse;
import com.app.easy2way.passenger.rest.register.RegistrationResponse;
import com.app.easy2way.passenger.rest.register.SocialSignInReq;
import com.app.easy2way.passenger.util.AlertDialogSingleton;
import com.app.easy2way.passenger.util.ConnectionDetector;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnConnectionFailedListener because the GoogleApiClient below is built with
 * enableAutoManage(this, this), which reports connection failures back to this activity.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{
    public static final String TAG = "LoginActivity";
    EditText edt_mob,edt_pass;
    CallbackManager callbackManager;
    LoginManager fbLoginManager;

    /**
     * Request code given to startActivityForResult for the Google chooser; onActivityResult
     * compares against it to tell Google results apart from Facebook ones.
     */
    private static final int GOOGLE_SIGN_IN = 9001;
    GoogleApiClient mGoogleApiClient;

    Button btn_login;
    ImageView iv_fb,iv_google;
    Context mContext;
    TextView tv_register,forget_password;
    ProgressDialog pd;
    ConnectionDetector cd;
    String user_id;
    /**
     * Sent in both LoginRequest and SocialSignInReq alongside the Firebase token.
     */
    private String deviceType = "A";
    /**
     * Overwritten in onCreate; every request built afterwards sends whatever value the field holds
     * at that moment.
     */
    String deviceToken = "";
    @Override
    protected void onStop(){
        super.onStop();
        // When the launching intent carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, stopping this
        // screen calls finishAffinity, which closes this activity and those beneath it in the task
        // that share its affinity.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0){
            finishAffinity();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before registerCallback below and before any Facebook result can arrive, because
        // onActivityResult forwards every non-Google request code to this manager.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);
        mContext = LoginActivity.this;
        // One dialog is shared by call_login and call_isExistsSocial; each shows it before
        // enqueueing and dismisses it in its success, error and failure callbacks.
        pd = new ProgressDialog(mContext);
        cd = new ConnectionDetector(mContext);
        // Read once here and reused in every sign-in request this activity builds.
        deviceToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("App", "Token ["+deviceToken+"]");
        edt_mob = (EditText)findViewById(R.id.edt_mob);
        edt_pass = (EditText)findViewById(R.id.edt_pass);
        btn_login = (Button)findViewById(R.id.btn_login);
        iv_fb = (ImageView) findViewById(R.id.iv_fb);
        iv_google = (ImageView)findViewById(R.id.iv_google);
        // Default sign-in plus email, so GoogleSignInAccount.getEmail has a value for the
        // registration hand-off in call_isExistsSocial.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // LoginManager is a shared instance; registering against callbackManager means onSuccess,
        // onCancel and onError only fire after onActivityResult forwards the Facebook result.
        fbLoginManager = LoginManager.getInstance();
        fbLoginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // After Facebook login, the Graph "me" request fetches the fields named in the
                // bundle below; its callback checks connectivity and then asks the server whether
                // this Facebook id is registered.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.v(TAG, response.toString());
                                try {
                                    // The id is mandatory: getString throws JSONException when it
                                    // is absent, and the catch below then ends the callback
                                    // without any server lookup.
                                    String fb_id = object.getString("id");
                                    // A profile may lack its names or email; registration asks for them.
                                    String first_name = object.optString("first_name");
                                    String last_name = object.optString("last_name");
                                    String email = object.optString("email");
                                    Log.e(TAG, "onCompleted: "+fb_id+first_name+email+last_name);
                                    // The Facebook id fills the fb_id slot and the Google id slot
                                    // is left empty, matching the parameter order of
                                    // call_isExistsSocial.
                                    if (cd.isConnectedToInternet())
                                        call_isExistsSocial("FACEBOOK", fb_id, "", first_name, last_name, email);
                                    else
                                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Explicit field list; the optString calls above read exactly these names from the
                // returned object.
                parameters.putString("fields", "id,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                // Cancel and error only log, so the user stays here and can tap the Facebook icon
                // again.
                Log.v(TAG, "cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.v(TAG, e.toString(), e);
            }
        });
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only connectivity is checked here; call_login performs the field validation and
                // may return without a request.
                if (cd.isConnectedToInternet())
                    call_login(edt_mob.getText().toString().trim(),edt_pass.getText().toString().trim());
                else
                    Toast.makeText(mContext,"No internet connection",Toast.LENGTH_SHORT).show();
            }
        });
        tv_register = (TextView)findViewById(R.id.tv_register);
        forget_password=(TextView)findViewById(R.id.forget_password);
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain registration starts without an "s_bean" extra, unlike the
                // unknown-social-account branch in call_isExistsSocial.
                startActivity(new Intent(getBaseContext(), RegistrationOtpActivity.class));
            }
        });

        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for email and public_profile so the Graph fields read in onSuccess are
                // available; the outcome returns through onActivityResult.
                fbLoginManager.logInWithReadPermissions(LoginActivity.this, Arrays.asList("email","public_profile"));
            }
        });

        // signOutGoogle starts the chooser from its result callback, so sign-in begins only after
        // the sign-out call has reported back.
        iv_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign out first so the account chooser is shown again
                signOutGoogle();
            }
        });

        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = getLayoutInflater();
                // The dialog view is inflated anew on each tap and et_email is reassigned, so the
                // OK handler reads the field of the dialog currently shown.
                final View promptView = layoutInflater.inflate(R.layout.forgot_pass_alertlayout, null);
                et_email = (EditText) promptView.findViewById(R.id.et_email);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this, R.style.MyAlertDialogTheme);
                alertDialogBuilder.setTitle("Forgot Password?");
                alertDialogBuilder.setView(promptView);
                alertDialogBuilder.setMessage("Provide your email id");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty email closes the dialog silently, with no request and no
                        // message.
                        if(!et_email.getText().toString().equalsIgnoreCase("")){
                            if(cd.isConnectedToInternet()){
                                // The request pairs the role string "customer" with the email
                                // exactly as typed, without trimming.
                                ForgotPasswordReq forgotPasswordReq = new ForgotPasswordReq("customer",et_email.getText().toString());
                                RestHandler.getApiService().getForgotPassword(forgotPasswordReq).enqueue(new Callback<ForgotPasswordResposne>() {
                                    @Override
                                    public void onResponse(Call<ForgotPasswordResposne> call, Response<ForgotPasswordResposne> response) {
                                        if (response.isSuccessful()) {
                                            // Both isSuccess outcomes show the server's message in
                                            // the same alert; only an HTTP-level failure takes the
                                            // toast branch below.
                                            if(response.body().getIsSuccess()==1){
                                                AlertDialogSingleton.alertDialogShow(mContext,response.body().getMessage());
                                            }else{
                                                AlertDialogSingleton.alertDialogShow(mContext,response.body().getMessage());
                                            }
                                        }else{
                                            try{
                                                Toast.makeText(mContext, "Response Error", Toast.LENGTH_SHORT).show();
                                                // errorBody().string() can throw IOException, which
                                                // is why this branch is wrapped in try.
                                                Log.e("--> onResponse", "error -> " + response.errorBody().string());
                                            }catch (Exception e){
                                                Log.e("--> Exception", e.getStackTrace().toString());
                                            }
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<ForgotPasswordResposne> call, Throwable t) {
                                        Toast.makeText(mContext, "Network Problem", Toast.LENGTH_SHORT).show();
                                        t.printStackTrace();
                                    }
                                });
                            }else{
                                Toast.makeText(LoginActivity.this,"Please connect to the Internet",Toast.LENGTH_LONG).show();

                            }

                        }
                    }
                });
                alertDialogBuilder.show();


            }
        });

    }

    /**
     * Field rather than local because the forgot-password click handler assigns it and its nested
     * OK listener reads it later.
     */
    EditText et_email;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Google results are decoded here; every other request code, including Facebook's, is
        // handed to the CallbackManager.
        if(requestCode == GOOGLE_SIGN_IN){
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        }else{
            callbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        // A failed or cancelled chooser only shows a toast; tapping the Google icon again repeats
        // sign-out then sign-in.
        if (result.isSuccess()) {
            GoogleSignInAccount acc = result.getSignInAccount();
            // Mirrors the Facebook call with fb_id empty and the Google id in the g_id slot;
            // unlike the Facebook path, no connectivity check runs before the request.
            call_isExistsSocial("GOOGLE", "", acc.getId(), acc.getGivenName(), acc.getFamilyName(), acc.getEmail());
        } else {
            Toast.makeText(mContext, "Press again to sign in with google", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Invoked by the auto-managed client when Google Play services cannot connect; the user is
     * only notified.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Toast.makeText(mContext, "Google api connection failed.", Toast.LENGTH_SHORT).show();
    }

    private void signIngGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result is delivered to onActivityResult under GOOGLE_SIGN_IN.
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    private void signOutGoogle(){
        // Signing out clears the cached account so the chooser asks again; onResult runs whatever
        // the status is, so sign-in starts even if sign-out failed.
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        signIngGoogle();
                    }
                });
    }

    /**
     * Looks up a social account on the server. user is the provider name, "FACEBOOK" or "GOOGLE"
     * from the two callers, and is also stored as user_type; for example, Google sign-in calls
     * this with ("GOOGLE", "", id, given, family, email).
     */
    public void call_isExistsSocial(String user, String fb_id, String g_id, String f_name, String l_name, String email){
        Log.d(TAG, "user_id -> " +  user);
        Log.d(TAG, "fb_id -> " +  fb_id);
        Log.d(TAG, "g_id -> " +  g_id);
        Log.d(TAG, "f_name -> " +  f_name);
        Log.d(TAG, "l_name -> " +  l_name);
        Log.d(TAG, "email -> " +  email);
        // Only the provider, both ids, device type and token are sent; f_name, l_name and email
        // are kept solely for building the SocialDataBean if the account is unknown.
        final SocialSignInReq socialSignInReq = new SocialSignInReq(user, fb_id, g_id, deviceType, deviceToken);
        Call<RegistrationResponse> registrationResponseCall = RestHandler.getApiService().isExistsbySocial(socialSignInReq);
        pd.setMessage("Please Wait");
        pd.show();
        registrationResponseCall.enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onFailure(Call<RegistrationResponse> call, Throwable t) {
                try {
                    pd.dismiss();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        pd.dismiss();
                        // isSuccess 1 means a known account; any other value is treated as
                        // unregistered and leads to the registration hand-off.
                        if(response.body().getIsSuccess() == 1){
                            Log.d("--> onResponse", "Response body -> " + response.body().toString());
                            if(response.body().getData() != null){
                                // The social response exposes its id through get_id, whereas the
                                // login response uses getId.
                                String user_id = response.body().getData().get_id();
                                String user_name = response.body().getData().getFirstName();
                                // The server's picture path is appended straight to BASE_URL with
                                // no separator added, so base "B" and path "p.jpg" give "Bp.jpg".
                                String user_image = RestHandler.BASE_URL + response.body().getData().getProfilePicture();
                                Log.e(TAG,"success vals : " + user_id + user_name + user_image + user);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_id", user_id);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_name", user_name);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_image", user_image);
                                // Stores the provider name, letting later screens distinguish
                                // social logins from the "NORMAL" password login.
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_type", user);
                                startActivity(new Intent(mContext, HomeActivity.class));
                                // Finishing removes the login screen, so back from HomeActivity
                                // does not return here.
                                finish();
                            }else{
                                // isSuccess 1 with null data leaves the user on this screen with
                                // the progress dialog already dismissed and no message shown.
                                Log.e(TAG,"No user ID");
                            }
                        }else{
                            Log.e(TAG, "onResponse: " + "Member Not exists");
                            // Carries provider, ids, names and email into RegistrationOtpActivity
                            // under the "s_bean" extra; it fits in the Intent because
                            // SocialDataBean is Serializable.
                            SocialDataBean socialDataBean = new SocialDataBean(user, fb_id, g_id, f_name, l_name, email);
                            Intent intent = new Intent(mContext,RegistrationOtpActivity.class);
                            intent.putExtra("s_bean",socialDataBean);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        // Any exception here, such as from a null body, is caught and logged, and
                        // no navigation happens.
                        Log.e("--> parse Exception", e.getStackTrace().toString());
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

    /**
     * Validates in a fixed order: mobile not empty, mobile exactly 10 characters, password not
     * empty, password longer than 5. The first failing check marks its field and returns before
     * any request; for example "9876543210" with "abcde" fails only the last check.
     */
    public void call_login(String mob, String pass){
        Log.d(TAG, "mob -> " +  mob);
        Log.d(TAG, "pass -> [hidden]");
        if(mob.equals("")){
            edt_mob.setError(Html.fromHtml("<font color='red'>Enter mobile number</font>"));
            return;
        }
        else if(mob.length() != 10){
            edt_mob.setError(Html.fromHtml("<font color='red'>Mobile number must be 10 digits</font>"));
            return;
        }
        else if(pass.equals("")){
            edt_pass.setError(Html.fromHtml("<font color='red'>Enter password</font>"));
            return;
        }
        else if(pass.length() <= 5){
            edt_pass.setError(Html.fromHtml("<font color='red'>Password must be bigger than 5 digits</font>"));
            return;
        }
        else{
            // Receives the trimmed field values passed in by the login button handler.
            final LoginRequest loginRequest = new LoginRequest(mob, pass, deviceType, deviceToken);
            Call<LoginResponse> loginResponseCall = RestHandler.getApiService().login(loginRequest);
            pd.setMessage("Please Wait");
            pd.show();
            loginResponseCall.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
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
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            pd.dismiss();
                            if(response.body().getIsSuccess() == 1){
                                Log.d("--> onResponse", "Response body -> " + response.body().toString());
                                if(response.body().getData() != null){
                                    // The same four preference keys are written as in the social
                                    // path, so later screens read one set of keys for both kinds
                                    // of login.
                                    String user_id = response.body().getData().getId();
                                    String user_name = response.body().getData().getFirstName();
                                    String user_image = RestHandler.BASE_URL + response.body().getData().getProfilePicture();
                                    Log.e(TAG,"success vals : " + user_id + user_name + user_image);
                                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_id", user_id);
                                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_name", user_name);
                                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_image", user_image);
                                    // "NORMAL" marks a password login in user_type, where social
                                    // logins store the provider name.
                                    SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_type", "NORMAL");
                                    startActivity(new Intent(mContext, HomeActivity.class));
                                    finish();
                                }else{
                                    Log.e(TAG,"No user ID");
                                }
                            }else{
                                // A server rejection shows the server's own message and keeps the
                                // user on this screen.
                                Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Log.e("--> parse Exception", e.getStackTrace().toString());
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finishAffinity also closes the activities below this
        // one with the same affinity, so back from login leaves the task instead of revealing
        // earlier screens.
        finishAffinity();
    }
}
