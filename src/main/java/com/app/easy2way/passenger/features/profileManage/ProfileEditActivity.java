/*
 * Loads the passenger's profile into editable fields, lets the user pick a new photo, and uploads
 * everything as one multipart update. onCreate binds the views, reads user_id from shared
 * preferences, fetches the profile, and wires the back, camera and submit buttons. A picked image
 * is decoded for preview and kept in upload_file until submit; without a pick, photo stays null. A
 * successful save stores the new first name under user_name and returns to the profile view, which
 * is also where back always leads.
 */
package com.app.easy2way.passenger.features.profileManage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.profile.GetProfileRequest;
import com.app.easy2way.passenger.rest.profile.GetProfileResponse;
import com.app.easy2way.passenger.rest.updateProfile.UpdateProfileResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.util.ImagePicker;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.squareup.picasso.Picasso;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the passenger's profile: the fields come from get_profile, a new photo is optional, and
 * updateProfile saves them; then the profile view opens again.
 */
public class ProfileEditActivity extends BaseActivity {
    /**
     * Request code that ties the picker result back to this screen in onActivityResult.
     */
    private static final int PICK_IMAGE = 234;

    EditText edt_firstname, edt_lastname, edt_email, edt_address, edt_city, edt_state, edt_pin, edt_emergencyno;
    ImageView iv_back, iv_profile_pic, iv_camera;
    Button btn_submit;
    Context mContext;
    String user_id;
    /**
     * Null until a picture is picked and decoded; updateProfile builds a photo part only when it
     * is set.
     */
    File upload_file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        mContext = this;
        // Views are bound before any listener or network callback uses them.
        setUp();
        // Read once here; both the fetch and the update send this id.
        user_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");
        if (isNetAvailable()) {
            getUserProfile();
        } else {
            showToast("No internet connection");
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ImagePicker.getPickImageIntent(mContext), PICK_IMAGE);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetAvailable()) {
                    updateProfile();
                } else {
                    showToast("No internet connection");
                }
            }
        });
    }

    @Override
    protected void setUp() {
        iv_back = findViewById(R.id.iv_back);
        iv_profile_pic = findViewById(R.id.iv_profile_pic);
        iv_camera = findViewById(R.id.iv_camera);
        edt_firstname = findViewById(R.id.edt_firstname);
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_email = findViewById(R.id.edt_email);
        edt_address = findViewById(R.id.edt_address);
        edt_city = findViewById(R.id.edt_city);
        edt_state = findViewById(R.id.edt_state);
        edt_pin = findViewById(R.id.edt_pin);
        edt_emergencyno = findViewById(R.id.edt_emergencyno);
        btn_submit = findViewById(R.id.btn_submit);
    }

    private void getUserProfile() {
        showLoading("Please Wait");
        RestHandler.getApiService().getProfile(new GetProfileRequest(user_id)).enqueue(new Callback<GetProfileResponse>() {
            // Callbacks run on the main looper through RestHandler's callback executor, so views
            // are updated directly.
            @Override
            public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {
                hideLoading();
                // HTTP failures and empty bodies give a generic toast; a body whose isSuccess is
                // not 1, or that lacks data, shows the server's message instead.
                if (!response.isSuccessful() || response.body() == null) {
                    showToast("Response Error");
                } else if (response.body().getIsSuccess() == 1 && response.body().getData() != null) {
                    GetProfileResponse.DataBean data = response.body().getData();
                    edt_firstname.setText(data.getFirstName());
                    edt_lastname.setText(data.getLastName());
                    edt_email.setText(data.getEmail());
                    edt_address.setText(data.getAddress());
                    edt_city.setText(data.getCity());
                    edt_state.setText(data.getState());
                    edt_pin.setText(data.getPincode());
                    edt_emergencyno.setText(data.getEmergencyContactNumber());
                    // The three parts are joined with no separator added, so BASE_URL's trailing
                    // '/' and any slashes in the relative path form the URL; the placeholder shows
                    // while loading and on failure.
                    Picasso.with(mContext).load(RestHandler.BASE_URL + data.getImageRelativePath() + data.getProfilePicture())
                            .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(iv_profile_pic);
                } else {
                    showToast(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                hideLoading();
                showToast("Network Problem");
            }
        });
    }

    /**
     * Each text field goes up trimmed, so leading and trailing spaces never reach the server.
     */
    private RequestBody text(EditText field) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), field.getText().toString().trim());
    }

    private void updateProfile() {
        // With no picked image, photo is null and only the text parts are built.
        MultipartBody.Part photo = upload_file == null ? null : MultipartBody.Part.createFormData("profilePicture",
                upload_file.getName(), RequestBody.create(MediaType.parse("image/*"), upload_file));
        showLoading("Please Wait");
        // Arguments are matched by position; note that email goes last, after the emergency
        // number.
        RestHandler.getApiService().getupdateprofile(photo, RequestBody.create(MediaType.parse("multipart/form-data"), user_id),
                text(edt_firstname), text(edt_lastname), text(edt_address), text(edt_city), text(edt_state), text(edt_pin),
                text(edt_emergencyno), text(edt_email)).enqueue(new Callback<UpdateProfileResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                hideLoading();
                if (!response.isSuccessful() || response.body() == null) {
                    showToast("Response Error");
                    return;
                }
                // The server message is shown whether the update succeeded or not.
                showToast(response.body().getMessage());
                if (response.body().getIsSuccess() == 1) {
                    // Stores under user_name the same trimmed first name that was just sent.
                    SharedPrefHelper.putSharedPreferencesString(mContext, "user_name", edt_firstname.getText().toString().trim());
                    // Leaves for the profile view only on success; on failure the user stays to
                    // correct the fields.
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                hideLoading();
                showToast("Network Problem");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored after the superclass has seen them.
        if (requestCode != PICK_IMAGE) return;
        Bitmap bitmap = ImagePicker.getImageFromResult(mContext, resultCode, data);
        // If decoding fails, the previous upload_file and preview are kept.
        if (bitmap != null) {
            upload_file = ImagePicker.getSavedFile(mContext, resultCode, data);
            iv_profile_pic.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the profile view is started and this screen finished, so back, the
        // arrow and a successful save all end there.
        startActivity(new Intent(mContext, ProfileViewActivity.class));
        finish();
    }
}
