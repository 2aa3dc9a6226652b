/*
 * Shows the signed-in passenger's profile as fetched from the server, and lets them share their
 * reference code, open the edit screen or change their password. onCreate binds the views through
 * setUp, reads the stored user id, loads the profile with getUserProfile and then wires the
 * buttons. getUserProfile fills the text views and stores the reference code in promocode, which
 * the share button sends later. The change-password button opens a dialog. Its fields are kept in
 * activity fields so that changePassword can validate them and mark errors before sending the
 * request.
 */
package com.app.easy2way.passenger.features.profileManage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.changePass.UpdatePassReq;
import com.app.easy2way.passenger.rest.changePass.UpdatePassResponse;
import com.app.easy2way.passenger.rest.profile.GetProfileRequest;
import com.app.easy2way.passenger.rest.profile.GetProfileResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileViewActivity extends BaseActivity {

    private static final String TAG = ProfileViewActivity.class.getSimpleName();

    TextView tv_fname, tv_lname, tv_mob, tv_em_no, tv_email, tv_city, tv_state, tv_pin, tv_address, tv_invite_code;
    ImageView iv_profile_pic, iv_back, iv_edit, iv_share;
    Button btn_changepasss;

    Context mContext;
    String user_id;
    /**
     * Holds the reference code from the last loaded profile; it stays empty until getUserProfile
     * succeeds, so sharing before then sends empty text.
     */
    String promocode = "";

    /**
     * Reassigned each time the change-password dialog opens, so changePassword reads and marks
     * errors on the fields of the dialog shown last.
     */
    EditText edt_oldpass, edt_newpass, edt_confirmpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);

        mContext = this;
        // setUp must run before anything below, because the listeners and the profile callback all
        // use the view fields it assigns.
        setUp();

        // An empty string is the default when no id has been saved, and the check below treats it
        // as no signed-in user.
        user_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(),
                "user_id", "");


        // Returning here also skips the listener setup further down, so none of the buttons on
        // this screen respond in that case.
        if (user_id.equals("")) {
            showToast("No userId");
            return;
        }


        // The profile is only requested when a connection is reported; otherwise the views keep
        // whatever text the layout gives them.
        if(isNetAvailable()) {
            getUserProfile(user_id);
        }else{
            showToast("No internet connection");
        }


        btn_changepasss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePassDialog();

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent refer = new Intent(android.content.Intent.ACTION_SEND);
                refer.setType("text/plain");
                refer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String refferalMessage = "DOT Passenger";
                refer.putExtra(android.content.Intent.EXTRA_SUBJECT, refferalMessage);
                // The shared text is the current promocode value filled in by getUserProfile.
                refer.putExtra(android.content.Intent.EXTRA_TEXT, promocode);

                // The chooser lets the user pick which app receives the subject and text.
                startActivity(Intent.createChooser(refer, "Share promocode!"));

            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent edit_profile = new Intent(mContext, ProfileEditActivity.class);
                startActivity(edit_profile);
                // This screen is finished after starting the edit screen, so it is not left in the
                // back stack behind it.
                finish();

            }
        });
    }

    /**
     * Looks up every view the activity uses from activity_profile_view; listeners are attached
     * afterwards in onCreate, not here.
     */
    @Override
    protected void setUp() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);

        tv_fname = (TextView) findViewById(R.id.tv_fname);
        tv_lname = (TextView) findViewById(R.id.tv_lname);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_mob = (TextView) findViewById(R.id.tv_mob);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_pin = (TextView) findViewById(R.id.tv_pin);
        tv_em_no = (TextView) findViewById(R.id.tv_em_no);
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);

        btn_changepasss = (Button) findViewById(R.id.btn_changepasss);
        iv_share = (ImageView) findViewById(R.id.iv_share);

    }


    /**
     * Builds a fresh untitled dialog with a transparent window background on each call, so only
     * the layout's own background shows; changePassword dismisses it only after a successful
     * change.
     */
    private void showChangePassDialog() {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_changepass);

        edt_oldpass = (EditText) dialog.findViewById(R.id.edt_oldpass);
        edt_newpass = (EditText) dialog.findViewById(R.id.edt_newpass);
        edt_confirmpass = (EditText) dialog.findViewById(R.id.edt_confirmpass);

        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so leading or trailing spaces are neither counted by the
                // length checks nor sent to the server.
                String oldPassStr = edt_oldpass.getText().toString().trim();
                String newPassStr = edt_newpass.getText().toString().trim();
                String confPassStr = edt_confirmpass.getText().toString().trim();
                if(isNetAvailable())
                changePassword(oldPassStr, newPassStr, confPassStr, dialog);
                else
                    showToast("No internet connection");

            }
        });

        dialog.show();

    }


    /**
     * Validates the inputs in order and stops at the first failure, setting the error on that
     * field. For example, old password 'abc12' has length 5, fails the <= 5 check and nothing is
     * sent, while 'abc123' passes. Only when every check passes is the request built, with the
     * stored user_id.
     */
    private void changePassword(String oldPassStr, String newPassStr, String confPassStr, final Dialog dialog) {

        if (oldPassStr.equals("")) {
            edt_oldpass.setError(Html.fromHtml("<font color='red'>Enter old password</font>"));
            return;
        }

        if(oldPassStr.length() <= 5){
            edt_oldpass.setError(Html.fromHtml("<font color='red'>Password must be bigger than 5 digits</font>"));
            return;
        }
        if (newPassStr.equals("")) {
            edt_newpass.setError(Html.fromHtml("<font color='red'>Enter new password</font>"));
            return;
        }
        if(newPassStr.length() <= 5){
            edt_newpass.setError(Html.fromHtml("<font color='red'>Password must be bigger than 5 digits</font>"));
            return;
        }

        // The confirmation must equal the new password exactly, after the caller has trimmed both.
        if (!newPassStr.equals(confPassStr)) {
            edt_confirmpass.setError(Html.fromHtml("<font color='red'>Password does not match</font>"));
            return;
        }


        UpdatePassReq req = new UpdatePassReq(user_id, oldPassStr, newPassStr);

        Call<UpdatePassResponse> ch_pass_call = RestHandler.getApiService().changePassword(req);
        // The loader shown here is hidden first thing in every callback path below.
        showLoading("Please Wait");
        ch_pass_call.enqueue(new Callback<UpdatePassResponse>() {
            @Override
            public void onFailure(Call<UpdatePassResponse> call, Throwable t) {

                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponse(Call<UpdatePassResponse> call, Response<UpdatePassResponse> response) {
                // isSuccessful only reflects the HTTP status; the body's own isSuccess flag
                // decides whether the change was accepted.
                if (response.isSuccessful()) {

                    try {
                        hideLoading();

                        // A null body makes this line throw inside the try, which ends in the
                        // 'Response Error' toast; the loader is already hidden by then.
                        if (response.body().getIsSuccess() == 1) {

                            Log.d("--> onResponse", "Response body -> " + response.body().toString());
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            // The dialog closes only on success, so after a rejection the user can
                            // correct the fields and submit again.
                            dialog.dismiss();


                        } else {
                            // On rejection the server's message is shown and the dialog stays
                            // open.
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> parse Exception", Log.getStackTraceString(e));
                    }
                } else {

                    try {
                        hideLoading();

                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        // Reading errorBody can throw an IOException, which the surrounding catch
                        // absorbs after the toast is shown.
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }

                }
            }
        });

    }

    /**
     * Sends a profile request for the given id. A body with isSuccess 1 and non-null data has each
     * field copied into its text view, the reference code stored and the picture loaded. Any other
     * outcome ends in a toast, except null data, which changes nothing.
     */
    private void getUserProfile(String user_id) {

        Log.d(TAG, "user_id -> " + user_id);

        GetProfileRequest request = new GetProfileRequest(user_id);
        Call<GetProfileResponse> profile_call = RestHandler.getApiService().getProfile(request);
        showLoading("Please Wait");
        profile_call.enqueue(new Callback<GetProfileResponse>() {
            @Override
            public void onFailure(Call<GetProfileResponse> call, Throwable t) {

                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {
                if (response.isSuccessful()) {

                    try {
                        hideLoading();

                        if (response.body().getIsSuccess() == 1) {

                            GetProfileResponse.DataBean dataBean = response.body().getData();


                            // With null data nothing on screen changes and no message is shown.
                            if (dataBean != null) {
                                tv_fname.setText(dataBean.getFirstName());
                                tv_lname.setText(dataBean.getLastName());
                                tv_address.setText(dataBean.getAddress());
                                tv_email.setText(dataBean.getEmail());
                                tv_city.setText(dataBean.getCity());
                                tv_state.setText(dataBean.getState());
                                tv_mob.setText(dataBean.getMobileNumber());
                                tv_em_no.setText(dataBean.getEmergencyContactNumber());
                                tv_pin.setText(dataBean.getPincode());

                                String imgRelativePath = dataBean.getImageRelativePath();

                                // The three parts are joined with no separator added. For example,
                                // a base ending in a slash + 'uploads/' + 'me.jpg' gives base +
                                // 'uploads/me.jpg', so each part must carry its own slashes.
                                String imgUrl = RestHandler.BASE_URL + imgRelativePath + dataBean.getProfilePicture();

                                // Saved in the field as well as shown, because the share button
                                // reads promocode later.
                                promocode = dataBean.getReferenceCode();

                                tv_invite_code.setText(promocode);

                                // Picasso loads the image asynchronously; the placeholder is shown
                                // while loading and is also used when the load fails.
                                Picasso.with(mContext)
                                        .load(imgUrl)
                                        .placeholder(R.drawable.ic_placeholder)
                                        .error(R.drawable.ic_placeholder)
                                        .into(iv_profile_pic);
                            }

                        } else {
                            // An isSuccess other than 1 shows the server's message and leaves the
                            // views unchanged.
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> parse Exception", Log.getStackTraceString(e));
                    }
                } else {

                    try {
                        hideLoading();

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
