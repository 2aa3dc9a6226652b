/*
 * Collects a passenger's profile on a sign-up screen and sends it as a multipart form to one of
 * two registration endpoints, chosen by whether a social-login bean came with the launching
 * intent. onCreate binds the views, reads the mobile number and optional social data from the
 * extras, and wires the camera icon and the submit button. The camera icon leads, through a
 * runtime permission request on newer systems, to an image picker. ImageTask decodes the picker's
 * result off the main thread and stores it in upload_file, which both registration methods attach
 * when it is non-null. On a successful reply, the user id, name, image URL and type go into shared
 * preferences and the home screen starts as a fresh task.
 */
package com.app.easy2way.passenger.features.registration;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.features.login.SocialDataBean;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.register.RegistrationResponse;
import com.app.easy2way.passenger.util.ConnectionDetector;
import com.app.easy2way.passenger.util.ImagePicker;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the form's views and the registration state in fields shared by onCreate, the click
 * listeners, the network callbacks and ImageTask, so each of them sees the same values.
 */
public class RagistrationActivity extends AppCompatActivity {

    private static final String TAG = RagistrationActivity.class.getSimpleName();
    /**
     * Request code that links picker launches to the matching branch in onActivityResult; results
     * with any other code are passed on to the superclass.
     */
    private static final int PICK_IMAGE_ID = 234;
    Context mContext;
    ImageView iv_back, iv_profile_pic, iv_camera;
    EditText edt_firstname, edt_lastname, edt_email, edt_mob,
            edt_address, edt_city, edt_emergencyno, edt_pin,
            edt_invcode, edt_pass, edt_passconf;

    Spinner sp_state;
    Button btn_submit;
    ConnectionDetector cd;
    /**
     * Set only from the "mob_no" extra, and sent as the mobile field in place of the edit text's
     * content, which is shown but disabled.
     */
    String mobile_number;
    /**
     * The chosen profile image on disk. Null means no photo part is sent, and a cancelled pick
     * resets it to null.
     */
    private File upload_file;
    /**
     * One spinner shared by both network calls. It cannot be cancelled, so the user cannot submit
     * again while a request is pending, and every callback branch dismisses it.
     */
    private ProgressDialog pd;
    /**
     * When non-null, this marks a social sign-up: submit routes to do_SocialRegistration, and the
     * password fields are hidden.
     */
    SocialDataBean socialDataBean;
    /**
     * Copied from the social bean and sent as form parts only in the social request; on the normal
     * path nothing sets them.
     */
    String fb_id, g_id, social_type;

    /**
     * Result of the latest permission answer, recomputed from scratch on each callback.
     */
    boolean isPermitted;


    /**
     * Builds the screen. Views must be found before the extras below can fill them, and
     * deviceToken must be set before the submit listener can run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ragistration);
        mContext = this;

        cd = new ConnectionDetector(mContext);

        // progress dialog initialization
        pd = new ProgressDialog(mContext);
        pd.setCancelable(false);

        // default VM policy, so file URIs can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        // FCM token
        deviceToken = FirebaseInstanceId.getInstance().getToken();
        // Before the first token is made there is none; an empty one is sent instead.
        if (deviceToken == null) deviceToken = "";
        Log.d("App", "Token [" + deviceToken + "]");

        // The back arrow closes this screen without sending anything.
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_profile_pic = findViewById(R.id.iv_profile_pic);
        iv_camera = findViewById(R.id.iv_camera);

        edt_firstname = findViewById(R.id.edt_firstname);
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_email = findViewById(R.id.edt_email);
        edt_mob = findViewById(R.id.edt_mob);
        edt_address = findViewById(R.id.edt_address);
        edt_city = findViewById(R.id.edt_city);
        sp_state = findViewById(R.id.sp_state);
        edt_emergencyno = findViewById(R.id.edt_emergencyno);
        edt_pin = findViewById(R.id.edt_pin);
        edt_invcode = findViewById(R.id.edt_invcode);
        edt_pass = findViewById(R.id.edt_pass);
        edt_passconf = findViewById(R.id.edt_passconf);

        btn_submit = findViewById(R.id.btn_submit);

        // The extras decide the mode. A missing or empty "mob_no" closes the screen with a toast;
        // otherwise the number is shown and locked. An "s_bean" entry prefills the names and email
        // and switches to social sign-up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("mob_no", "").equals("")) {
                Toast.makeText(mContext, "No mobile number", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                mobile_number = bundle.getString("mob_no", "");
                edt_mob.setText(mobile_number);
                // Disabled because the number sent to the server comes from mobile_number, not
                // from what this field shows.
                edt_mob.setEnabled(false);
            }
            socialDataBean = (SocialDataBean) bundle.getSerializable("s_bean");
            Log.e(TAG, "onCreate: " + socialDataBean);
            if (socialDataBean != null) {
                edt_firstname.setText(socialDataBean.getFirst_name());
                edt_lastname.setText(socialDataBean.getLast_name());
                edt_email.setText(socialDataBean.getEmail());
                fb_id = socialDataBean.getFacebook_id();
                g_id = socialDataBean.getGoogle_id();
                social_type = socialDataBean.getType();
                // Social accounts register without a password, so these fields are hidden and
                // never read on that path.
                edt_pass.setVisibility(View.GONE);
                edt_passconf.setVisibility(View.GONE);
            }
        }

        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below Android M, permissions are granted at install time, so the picker opens at
                // once with read access to the returned URI. On newer systems,
                // checkRunTimePermission asks for permission first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent pictureIntent = ImagePicker.getPickImageIntent(mContext);
                    pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(pictureIntent, PICK_IMAGE_ID);
                } else {
                    checkRunTimePermission();
                }
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before any field is read. When offline, nothing is
                // validated or sent.
                if (cd.isConnectedToInternet()) {
                    String f_name = edt_firstname.getText().toString().trim();
                    String l_name = edt_lastname.getText().toString().trim();
                    String u_email = edt_email.getText().toString().trim();
                    String u_mob = mobile_number;
                    String u_address = edt_address.getText().toString().trim();
                    String u_city = edt_city.getText().toString().trim();
                    // The state comes from the spinner's selected item and, unlike the text
                    // fields, is never checked for emptiness.
                    String u_state = sp_state.getSelectedItem().toString();
                    String u_emergency = edt_emergencyno.getText().toString().trim();
                    String u_pin = edt_pin.getText().toString().trim();
                    String u_inv_code = edt_invcode.getText().toString().trim();
                    // The same ten fields, plus the device type and token, go to both paths; the
                    // normal path also adds the two password values.
                    if (socialDataBean != null) {
                        do_SocialRegistration(f_name, l_name, u_email, u_mob, u_address, u_city, u_state, u_emergency, u_pin, u_inv_code, deviceType, deviceToken);
                    } else {
                        String u_pass = edt_pass.getText().toString().trim();
                        String u_confpass = edt_passconf.getText().toString().trim();
                        do_NormalRegistration(f_name, l_name, u_email, u_mob, u_address, u_city, u_state, u_emergency, u_pin, u_inv_code, u_pass, u_confpass, deviceType, deviceToken);
                    }
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Asks for camera and external-storage write access together under request code 11111, which
     * onRequestPermissionsResult matches. The pre-M branch opens the picker directly instead.
     */
    private void checkRunTimePermission() {
        String permissionArray[] = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent pictureIntent = ImagePicker.getPickImageIntent(mContext);
            startActivityForResult(pictureIntent, PICK_IMAGE_ID);
        } else {
            requestPermissions(permissionArray, 11111);
        }
    }

    /**
     * Opens the picker only when every requested permission was granted. For example, answers
     * [GRANTED, DENIED] make isPermitted true, then false, so nothing opens and the user must tap
     * the camera icon again.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11111) {

            // The picker needs every permission asked for; an empty (cancelled) answer grants none.
            isPermitted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                isPermitted = isPermitted && grantResults[i] == PackageManager.PERMISSION_GRANTED;

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    shouldShowRequestPermissionRationale(permission);
                }
            }
            if (isPermitted) {
                Intent pictureIntent = ImagePicker.getPickImageIntent(mContext);
                startActivityForResult(pictureIntent, PICK_IMAGE_ID);
            }
        }
    }

    /**
     * Explains why the permissions are needed. OK dismisses the dialog and asks again through
     * checkRunTimePermission; Cancel only dismisses it.
     */
    private void alertView() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Permission Denied")
                .setInverseBackgroundForced(true)
                .setMessage("Without those permission the app is unable to save your profile. App needs to save profile image in your external storage and also need to get profile image from camera or external storage.Are you sure you want to deny this permission?")
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        checkRunTimePermission();
                    }
                }).show();
    }

    /**
     * Handles only results for PICK_IMAGE_ID. A success hands the intent to ImageTask. A cancel or
     * failure clears upload_file and restores the placeholder, so an earlier pick is not uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_IMAGE_ID:
                try {
                    if (resultCode == RESULT_OK) {
                        Log.e(TAG, "onActivityResult: " + resultCode);
                        // ImageTask decodes and saves the image off the main thread and sets
                        // upload_file there, so the file is not ready the moment this returns.
                        new ImageTask(resultCode, data).execute();
                    } else {
                        upload_file = null;
                        iv_profile_pic.setImageResource(R.drawable.ic_placeholder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Sent as the device-type part of both requests; nothing changes it.
     */
    private String deviceType = "A";

    /**
     * Filled in onCreate from Firebase, before the submit listener can read it.
     */
    String deviceToken = "";

    /**
     * Checks the fields in a fixed order and stops at the first failure, marking only that field;
     * for example, an empty first name and a bad email show just the first-name error. When every
     * check passes, each value becomes a text part, and the call goes to registerBySocial along
     * with the social ids and type.
     */
    public void do_SocialRegistration(String f_name,
                                      String l_name,
                                      String u_email,
                                      String u_mob,
                                      String u_address,
                                      String u_city,
                                      String u_state,
                                      String u_emergency,
                                      String u_pin,
                                      String u_inv_code, String dType, String dToken) {

        Log.d(TAG, "f_name -> " + f_name +
                "\nl_name -> " + l_name +
                "\nu_email -> " + u_email +
                "\nu_mob-> " + u_mob +
                "\nu_address-> " + u_address +
                "\nu_city-> " + u_city +
                "\nu_state-> " + u_state +
                "\nu_emergency-> " + u_emergency +
                "\nu_pin-> " + u_pin +
                "\nu_inv_code-> " + u_inv_code);

        if (f_name.equals("")) {
            edt_firstname.setError(Html.fromHtml("<font color='red'>Enter your first name</font>"));
        } else if (l_name.equals("")) {
            edt_lastname.setError(Html.fromHtml("<font color='red'>Enter your last name</font>"));
        } else if (!isValidEmail(u_email)) {
            edt_email.setError(Html.fromHtml("<font color='red'>Enter a valid email</font>"));
        } else if (u_address.equals("")) {
            edt_address.setError(Html.fromHtml("<font color='red'>Enter address</font>"));
        } else if (u_city.equals("")) {
            edt_city.setError(Html.fromHtml("<font color='red'>Enter city</font>"));
        } else if (u_emergency.equals("")) {
            edt_emergencyno.setError(Html.fromHtml("<font color='red'>Enter emergency number</font>"));
        } else if (u_pin.equals("")) {
            edt_pin.setError(Html.fromHtml("<font color='red'>Enter pin</font>"));
        } else {
            // Both stay null when no image was picked, and the request is then sent without a
            // photo part.
            RequestBody requestFile = null;
            MultipartBody.Part p_photo = null;
            if (upload_file != null) {
                requestFile = RequestBody.create(MediaType.parse("image/*"), upload_file);
                // The part is named "profilePicture" and carries the saved file's own name as its
                // filename.
                p_photo = MultipartBody.Part.createFormData("profilePicture", upload_file.getName(), requestFile);
            }
            // Each text value becomes its own part with the multipart/form-data media type.
            RequestBody firstname = RequestBody.create(MediaType.parse("multipart/form-data"), f_name);
            RequestBody lastname = RequestBody.create(MediaType.parse("multipart/form-data"), l_name);
            RequestBody emailId = RequestBody.create(MediaType.parse("multipart/form-data"), u_email);
            RequestBody mobNo = RequestBody.create(MediaType.parse("multipart/form-data"), u_mob);
            RequestBody address = RequestBody.create(MediaType.parse("multipart/form-data"), u_address);
            RequestBody city = RequestBody.create(MediaType.parse("multipart/form-data"), u_city);
            RequestBody state = RequestBody.create(MediaType.parse("multipart/form-data"), u_state);
            RequestBody emergencyNo = RequestBody.create(MediaType.parse("multipart/form-data"), u_emergency);
            RequestBody pincode = RequestBody.create(MediaType.parse("multipart/form-data"), u_pin);
            RequestBody invCode = RequestBody.create(MediaType.parse("multipart/form-data"), u_inv_code);
            RequestBody fbId = RequestBody.create(MediaType.parse("multipart/form-data"), fb_id);
            RequestBody googelId = RequestBody.create(MediaType.parse("multipart/form-data"), g_id);
            RequestBody socialType = RequestBody.create(MediaType.parse("multipart/form-data"), social_type);
            RequestBody devType = RequestBody.create(MediaType.parse("multipart/form-data"), dType);
            RequestBody devToken = RequestBody.create(MediaType.parse("multipart/form-data"), dToken);

            // Java matches these arguments by position, so their order must follow the parameter
            // order of registerBySocial.
            Call<RegistrationResponse> register = RestHandler.getApiService().registerBySocial(p_photo, mobNo,
                    firstname, lastname, emailId, address, city, state,
                    pincode, emergencyNo, invCode, fbId, googelId, socialType, devType, devToken);

            // The dialog appears just before enqueue, and each callback branch below dismisses it.
            pd.setMessage("Please Wait");
            pd.show();

            // enqueue runs the request off the main thread and delivers these callbacks back on
            // it, which is why they can show toasts and start activities.
            register.enqueue(new Callback<RegistrationResponse>() {
                @Override
                public void onFailure(Call<RegistrationResponse> call, Throwable t) {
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
                public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                    // An HTTP success still carries an app-level flag, and only getIsSuccess() ==
                    // 1 counts as a completed registration.
                    if (response.isSuccessful()) {
                        try {
                            pd.dismiss();
                            if (response.body().getIsSuccess() == 1) {
                                Log.d("--> onResponse", "Response body -> " + response.body().toString());
                                String userId = response.body().getData().get_id();
                                String userName = response.body().getData().getFirstName();
                                // The stored image URL is BASE_URL followed by the profile picture
                                // value the server returned.
                                String userImage = RestHandler.BASE_URL + response.body().getData().getProfilePicture();

                                Log.e(TAG, "success vals : " + userId + userName + userImage + social_type);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_id", userId);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_name", userName);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_image", userImage);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_type", social_type);

                                // CLEAR_TASK together with NEW_TASK removes this screen and the
                                // ones beneath it, so pressing Back on the home screen does not
                                // return to sign-up.
                                startActivity(new Intent(mContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                // A rejection first shows the server's message, then the field
                                // errors joined one per line. For example, errors "A" and "B"
                                // build "\nA\nB", which is trimmed to "A\nB" for the longer toast.
                                Toast.makeText(mContext.getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                ArrayList<RegistrationResponse.ErrBean> msgList = response.body().getErr();
                                String msg = "";
                                if (msgList != null) {
                                    for (int i = 0; i < msgList.size(); i++) {
                                        msg += "\n" + msgList.get(i).getMessage();
                                    }
                                    // An empty error list leaves msg empty, so no second toast
                                    // appears.
                                    if (!msg.equals("")) {
                                        Toast.makeText(mContext, msg.trim(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx status: the error body is read once, only for the log, and the
                        // user sees a generic message.
                        try {
                            pd.dismiss();
                            Toast.makeText(mContext, "Response Error", Toast.LENGTH_SHORT).show();
                            Log.e("--> onResponse", "error -> " + response.errorBody().string());
                        } catch (Exception e) {
                            Log.e("--> Exception", e.getStackTrace().toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs the same checks and builds the same request as the social path, with three password
     * checks after the pin. The confirmation is compared but never sent, and the call goes to
     * registerationNormal without any social ids.
     */
    public void do_NormalRegistration(String f_name,
                                      String l_name,
                                      String u_email,
                                      String u_mob,
                                      String u_address,
                                      String u_city,
                                      String u_state,
                                      String u_emergency,
                                      String u_pin,
                                      String u_inv_code,
                                      String u_password,
                                      String u_confpassword,
                                      String dType, String dToken) {

        Log.d("NormalRegistration", "f_name -> " + f_name +
                "\nl_name -> " + l_name +
                "\nu_email -> " + u_email +
                "\nu_mob-> " + u_mob +
                "\nu_address-> " + u_address +
                "\nu_city-> " + u_city +
                "\nu_state-> " + u_state +
                "\nu_emergency-> " + u_emergency +
                "\nu_pin-> " + u_pin +
                "\nu_inv_code-> " + u_inv_code);

        if (f_name.equals("")) {
            edt_firstname.setError(Html.fromHtml("<font color='red'>Enter your first name</font>"));
        } else if (l_name.equals("")) {
            edt_lastname.setError(Html.fromHtml("<font color='red'>Enter your last name</font>"));
        } else if (!isValidEmail(u_email)) {
            edt_email.setError(Html.fromHtml("<font color='red'>Enter a valid email</font>"));
        } else if (u_address.equals("")) {
            edt_address.setError(Html.fromHtml("<font color='red'>Enter address</font>"));
        } else if (u_city.equals("")) {
            edt_city.setError(Html.fromHtml("<font color='red'>Enter city</font>"));
        } else if (u_emergency.equals("")) {
            edt_emergencyno.setError(Html.fromHtml("<font color='red'>Enter emergency number</font>"));
        } else if (u_pin.equals("")) {
            edt_pin.setError(Html.fromHtml("<font color='red'>Enter pin</font>"));
        } else if (u_password.equals("")) {
            edt_pass.setError(Html.fromHtml("<font color='red'>Enter password</font>"));
        } else if (u_password.length() <= 5) {
            edt_pass.setError(Html.fromHtml("<font color='red'>Password must be bigger than 5 digits</font>"));
        } else if (!u_confpassword.equals(u_password)) {
            edt_passconf.setError(Html.fromHtml("<font color='red'>Confirm password does not match</font>"));
        } else {
            RequestBody requestFile = null;
            MultipartBody.Part p_photo = null;
            if (upload_file != null) {
                requestFile = RequestBody.create(MediaType.parse("image/*"), upload_file);
                p_photo = MultipartBody.Part.createFormData("profilePicture", upload_file.getName(), requestFile);
            }
            RequestBody firstname = RequestBody.create(MediaType.parse("multipart/form-data"), f_name);
            RequestBody lastname = RequestBody.create(MediaType.parse("multipart/form-data"), l_name);
            RequestBody emailId = RequestBody.create(MediaType.parse("multipart/form-data"), u_email);
            RequestBody mobNo = RequestBody.create(MediaType.parse("multipart/form-data"), u_mob);
            RequestBody address = RequestBody.create(MediaType.parse("multipart/form-data"), u_address);
            RequestBody city = RequestBody.create(MediaType.parse("multipart/form-data"), u_city);
            RequestBody state = RequestBody.create(MediaType.parse("multipart/form-data"), u_state);
            RequestBody emergencyNo = RequestBody.create(MediaType.parse("multipart/form-data"), u_emergency);
            RequestBody pincode = RequestBody.create(MediaType.parse("multipart/form-data"), u_pin);
            RequestBody invCode = RequestBody.create(MediaType.parse("multipart/form-data"), u_inv_code);
            // Only the password is sent; the confirmation's only role was the check above.
            RequestBody password = RequestBody.create(MediaType.parse("multipart/form-data"), u_password);
            RequestBody devType = RequestBody.create(MediaType.parse("multipart/form-data"), dType);
            RequestBody devToken = RequestBody.create(MediaType.parse("multipart/form-data"), dToken);

            // As with the social call, the arguments must follow the parameter order of
            // registerationNormal.
            Call<RegistrationResponse> register = RestHandler.getApiService().registerationNormal(p_photo, mobNo,
                    firstname, lastname, emailId, address, city, state,
                    pincode, emergencyNo, invCode, password, devType, devToken);

            pd.setMessage("Please Wait");
            pd.show();

            register.enqueue(new Callback<RegistrationResponse>() {
                @Override
                public void onFailure(Call<RegistrationResponse> call, Throwable t) {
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
                public void onResponse(Call<RegistrationResponse> call, Response<RegistrationResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            pd.dismiss();
                            // Success handling mirrors the social path: the same four preference
                            // keys and the same jump to the home screen as a fresh task.
                            if (response.body().getIsSuccess() == 1) {
                                Log.d("--> onResponse", "Response body -> " + response.body().toString());
                                String userId = response.body().getData().get_id();
                                String userName = response.body().getData().getFirstName();
                                String userImage = RestHandler.BASE_URL + response.body().getData().getProfilePicture();

                                Log.e(TAG, "success vals : " + userId + userName + userImage + social_type);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_id", userId);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_name", userName);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_image", userImage);
                                SharedPrefHelper.putSharedPreferencesString(getApplicationContext(), "user_type", social_type);

                                startActivity(new Intent(mContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            } else {
                                // The same two-toast error report as the social path: the server's
                                // message first, then the joined field errors.
                                Toast.makeText(mContext.getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                ArrayList<RegistrationResponse.ErrBean> msgList = response.body().getErr();
                                String msg = "";
                                if (msgList != null) {
                                    for (int i = 0; i < msgList.size(); i++) {
                                        msg += "\n" + msgList.get(i).getMessage();
                                    }
                                    if (!msg.equals("")) {
                                        Toast.makeText(mContext, msg.trim(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // The spinner is dismissed before the error body is read, so it closes
                            // even if reading that body throws.
                            pd.dismiss();
                            Toast.makeText(mContext, "Response Error", Toast.LENGTH_SHORT).show();
                            Log.e("--> onResponse", "error -> " + response.errorBody().string());
                        } catch (Exception e) {
                            Log.e("--> Exception", e.getStackTrace().toString());
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns the picker's result into a preview bitmap and a saved file off the main thread. Its
     * own non-cancelable "Loading" dialog stays up from onPreExecute until onPostExecute.
     */
    private class ImageTask extends AsyncTask<String, Void, Bitmap> {

        int resultCode;
        Intent data;
        /**
         * A separate dialog from the activity's network spinner; it shadows that field inside this
         * class.
         */
        ProgressDialog pd;

        public ImageTask(int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
            pd = new ProgressDialog(mContext);
            pd.setCancelable(false);
            pd.setMessage("Loading");
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Both helpers get the same result code and intent. The bitmap feeds the preview,
            // while the file is what the registration methods upload.
            Bitmap bitmap = ImagePicker.getImageFromResult(mContext, resultCode, data);
            // upload_file is replaced here whatever the bitmap turns out to be, and submit reads
            // it later on the main thread.
            upload_file = ImagePicker.getSavedFile(mContext, resultCode, data);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap means no preview could be made, so the previous picture stays and a
            // toast reports the problem.
            if (bitmap != null) {
                iv_profile_pic.setImageBitmap(bitmap);
                Log.e(TAG, "onActivityResult: " + upload_file.getPath());
            } else {
                Toast.makeText(mContext, "Image saving problem", Toast.LENGTH_SHORT).show();
            }
            // Checked so the dialog is dismissed only while it is actually showing.
            if (pd.isShowing())
                pd.dismiss();
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is visible for the whole
         * load.
         */
        @Override
        protected void onPreExecute() {
            pd.show();
        }
    }
}
