/*
 * Shows the fare summary and driver details at the end of a trip, collects the passenger's star
 * rating and review, and then settles payment by cash, card or wallet. onCreate reads the driver,
 * user and booking ids and the payment mode from shared preferences, then starts requests for the
 * driver profile, the review choices and a Braintree client token. The profile response in turn
 * requests the booking's fare details. Submitting posts the rating, and on success the current
 * paymentMode picks the next step: a Drop-in card screen whose nonce comes back through
 * onActivityResult, a wallet checkout request, or a direct return home for cash. The Retrofit
 * callbacks and listeners share state through fields: clientToken, totalBillAmount,
 * reviews_models_list and reviewText are filled by earlier responses or selections and read by
 * later steps.
 */
package com.app.easy2way.passenger.features.tripmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.changePaymentMode.ChangePaymentModeRequest;
import com.app.easy2way.passenger.rest.changePaymentMode.ChangePaymentModeResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBookingDetailsResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBoookingDetailsRequest;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.ClientTokenResponse;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.SendNonceToServerRequest;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.SendNonceToServerResponse;
import com.app.easy2way.passenger.rest.profile.GetDriverProfileResponse1;
import com.app.easy2way.passenger.rest.profile.GetProfileRequest;
import com.app.easy2way.passenger.rest.rateDriver.RateDriverRequest;
import com.app.easy2way.passenger.rest.rateDriver.RateDriverResponse;
import com.app.easy2way.passenger.rest.reviews.GetReviewsResponse;
import com.app.easy2way.passenger.rest.walletCheckout.WalletCheckoutRequest;
import com.app.easy2way.passenger.rest.walletCheckout.WalletCheckoutResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on inherited helpers (showLoading, hideLoading, showToast, isNetAvailable) and overrides
 * setUp to bind the views of activity_rating_driver.
 */
public class RatingDriver  extends BaseActivity{
    public static final String TAG = "RatingDriver";
    Context mContext;
    View view;
    /**
     * Read from shared preferences in onCreate; an empty user id ends the activity before any
     * request is made. booking_id is the id sent with the rating, the payment mode change, the
     * wallet checkout and the card nonce.
     */
    String user_id = "",booking_id ="";
    ImageView img_profile_pic;
    MaterialRatingBar rating_bar;
    TextView name, baseFare, extrafare, total_taxes, rounded_off, total_bill, cashpaid, payment_mode, total_bill2,tv_CancellationCharges;
    Button submit_btn;
    String driverid = "";
    Spinner spinner;
    String reason = "";
    /**
     * The CASH default is replaced in onCreate by the stored payment_mode and later by the dialog
     * choice. After a successful rating it is compared with CARD, CASH and WALLET; any other
     * value, such as an empty one, leads to no payment step.
     */
    String paymentMode="CASH";
    /**
     * Last value reported by the rating bar; it stays 0 until the passenger picks a rating, and
     * the submit handler treats 0 as not rated.
     */
    float ratin;
    TextView payment_type_change,tv_sourceAddress,tv_destinationAddress;
    /**
     * Set by the client token response and passed to the Drop-in request, so card checkout depends
     * on that response having arrived before the rating is accepted.
     */
    String clientToken;
    BraintreeFragment mBraintreeFragment;

    /**
     * Total fare from the booking details, kept as text; it is sent as the amount with the card
     * nonce.
     */
    private String totalBillAmount;
    /**
     * Request code for the Drop-in screen; onActivityResult only acts on results carrying this
     * code.
     */
    private static final int REQUEST_NONCE_CODE = 153;
    private static final String KEY_NONCE = "nonce";
    private PaymentMethodType mPaymentMethodType;
    private PaymentMethodNonce mNonce;
    /**
     * Both are copied from the selected spinner entry; reviewText is what the rating request
     * sends, and the value Others is replaced by the passenger's typed text at submit time.
     */
    private String reviewId="";
    private String reviewText="";
    /**
     * Built by callReviews in the server's order, the same order the spinner adapter uses, so a
     * spinner position indexes straight into this list.
     */
    ArrayList<Reviews_Model> reviews_models_list;
    /**
     * Holds the most recently built entry while callReviews fills reviews_models_list.
     */
    Reviews_Model  Reviews_Model;
    /**
     * Free-text review field; it is visible only while the Others entry is selected, and submit
     * then requires it to be filled.
     */
    EditText et_review;


    /**
     * Sets up the screen and starts its requests; the listeners it attaches drive rating, review
     * choice, payment mode change and submit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_rating_driver);
        this.mContext = this;

        // Binds every view field; it has to follow setContentView and precede the listener setup
        // below, which would otherwise dereference null fields.
        setUp();

        driverid = SharedPrefHelper.getSharedPreferencesString(mContext, "driver_id","");
        user_id = SharedPrefHelper.getSharedPreferencesString(mContext, "user_id","");
        booking_id = SharedPrefHelper.getSharedPreferencesString(mContext,"booking_id","");
        // Replaces the CASH field default; when no payment_mode has been stored the result is an
        // empty string.
        paymentMode = SharedPrefHelper.getSharedPreferencesString(mContext,"payment_mode","");

        // finishAffinity closes this task's activities; onCreate returns so that nothing is
        // requested with the empty id.
        if (driverid.equals("")) {
            // driverid is checked first, so an empty driver id ends the activity even when the
            // user id is present.
            finishAffinity();
            return;
        }
        if (user_id.equals("")) {
            finishAffinity();
            return;
        }

        // The profile response is what triggers loading the booking's fare details, so without a
        // connection here the fare views keep their layout values.
        if (isNetAvailable()) {
            getDriverProfile(driverid);
        } else {
            showToast("No internet connection");
        }

        rating_bar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {

                System.out.println("======>>>>>>>rating"+rating);
                // Stores the latest rating so the submit handler can read it; the bar itself is
                // not read again.
                ratin = rating;
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero rating blocks submit with a toast, so the rating request always carries a
                // non-zero value.
                if (ratin != 0)
                {
                    if (isNetAvailable())
                    {
                        // booking_id is passed to a parameter named user_id that is only logged;
                        // the request itself is built from the booking_id, ratin and reviewText
                        // fields.
                        ratingDriverbyPassenger(booking_id);
                    }else {
                        showToast("No Internet Connection");
                    }
                }
                else {

                    showToast("please give rating & review.");
                }
            }
        });

        if (isNetAvailable()) {
            // These two requests run asynchronously alongside the profile request, and their
            // responses can arrive in any order.
            callReviews();
            getClientTokenFromServer();
        } else {
            showToast("Not connected to the Internet.");
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reason = spinner.getItemAtPosition(position).toString();
                System.out.println("spinneritem" + reason);
                // The adapter is only set once the reviews response has built reviews_models_list,
                // so selections can occur only after that list exists and the same position is
                // valid in both.
                reviewId  = reviews_models_list.get(position).get_id();
                reviewText = reviews_models_list.get(position).getReviewText();
                Log.e(TAG, "onItemSelected: reviewId "+reviewId +" reviewText "+reviewText );

                // A free-text review is only asked for when "Others" is picked
                if (reviewText.equals("Others")){
                    // ratingDriverbyPassenger uses isShown on this field to decide whether typed
                    // text is required.
                    et_review.setVisibility(View.VISIBLE);
                }else {
                    et_review.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        payment_type_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mode picker; the chosen mode is applied immediately and also sent to
                // the server.
                openChangePaymentTypeDialog();
            }
        });
    }

    /**
     * When the task was brought back from the recent-apps list, leaving this screen also finishes
     * this activity and the activities below it with the same affinity in the task, instead of
     * leaving them to be resumed from history.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set by the system on intents that relaunch a task
        // from the recents screen.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            finishAffinity();
        }

    }

    /**
     * Binds each view field by id; a field whose id cannot be found stays null and fails where it
     * is first used.
     */
    @Override
    protected void setUp() {
        img_profile_pic = (ImageView) findViewById(R.id.img_profile_pic);
        rating_bar = (MaterialRatingBar) findViewById(R.id.rating_bar);
        name = (TextView) findViewById(R.id.name);
        baseFare = (TextView) findViewById(R.id.baseFare);
        extrafare = (TextView) findViewById(R.id.extrafare);
        total_taxes = (TextView) findViewById(R.id.total_taxes);

        rounded_off = (TextView) findViewById(R.id.rounded_off);
        total_bill = (TextView) findViewById(R.id.total_bill);
        cashpaid = (TextView) findViewById(R.id.cashpaid);
        payment_mode = (TextView) findViewById(R.id.payment_mode);
        total_bill2 = (TextView) findViewById(R.id.total_bill2);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        spinner=(Spinner)findViewById(R.id.spinner);
        tv_CancellationCharges=(TextView)findViewById(R.id.tv_CancellationCharges);
        payment_type_change=(TextView)findViewById(R.id.payment_type_change);
        tv_sourceAddress=(TextView)findViewById(R.id.tv_sourceAddress);
        tv_destinationAddress=(TextView)findViewById(R.id.tv_destinationAddress);
        et_review=(EditText)findViewById(R.id.et_review);

    }


    /**
     * Inflates a fresh pop_up_for_payment_mode layout on each call and shows it as a dialog. Each
     * of the three rows applies its mode in the same order: label, paymentMode field, stored
     * preference, server update, dismiss.
     */
    void openChangePaymentTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        view = getLayoutInflater().inflate(R.layout.pop_up_for_payment_mode, null);

        // The three option rows are looked up inside the item container of the inflated layout.
        final RelativeLayout item_view = (RelativeLayout) view.findViewById(R.id.item);
        LinearLayout layout_cash=(LinearLayout) item_view.findViewById(R.id.layout_cash);
        LinearLayout layout_card=(LinearLayout) item_view.findViewById(R.id.layout_card);
        LinearLayout layout_DOTWallet=(LinearLayout) item_view.findViewById(R.id.layout_DOTWallet);

        builder.setView(view);
        // show returns the dialog so that each row's handler can dismiss it.
        final AlertDialog ad = builder.show();

        layout_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payment_mode.setText("CASH");
                paymentMode="CASH";
                // Persisting the choice means a later onCreate reads this mode instead of the
                // earlier one.
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode",paymentMode);
                if (isNetAvailable()) {
                    // The label, field and preference are already changed before this call, so
                    // they keep the new mode even when there is no connection or the server
                    // rejects it.
                    changePaymentMode(booking_id,paymentMode);
                }  else {
                    showToast("Not connected to the Internet.");
                }

                // The dialog closes whether or not the server update was sent.
                ad.dismiss();
            }
        });

        layout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CARD makes a successful rating open the Drop-in card screen.
                payment_mode.setText("CARD");
                paymentMode="CARD";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode",paymentMode);
                if (isNetAvailable()) {
                    changePaymentMode(booking_id,paymentMode);
                }  else {
                    showToast("Not connected to the Internet.");
                }



                ad.dismiss();
            }
        });

        layout_DOTWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reads DOT WALLET, while the stored and compared value is WALLET, which
                // is what ratingDriverbyPassenger matches to start the wallet checkout.
                payment_mode.setText("DOT WALLET");
                paymentMode="WALLET";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode",paymentMode);
                if (isNetAvailable()) {
                    changePaymentMode(booking_id,paymentMode);
                }  else {
                    showToast("Not connected to the Internet.");
                }

                ad.dismiss();
            }
        });

    }


    //--CHANGE PAYMENT MODE--
    private void changePaymentMode(String bookingId, String paymentMode) {
        // Posts the booking id and new mode, then only reports the outcome: the server's message
        // on an HTTP success, a fixed toast otherwise. No local state is changed by the response.
        Log.d(TAG, "bookingId -> " + bookingId);
        Log.d(TAG, "paymentMode -> " + paymentMode);

        ChangePaymentModeRequest request = new ChangePaymentModeRequest(bookingId, paymentMode);
        final Call<ChangePaymentModeResponse> requestCall = RestHandler.getApiService().changePaymentMode(request);
        requestCall.enqueue(new Callback<ChangePaymentModeResponse>() {
            @Override
            public void onResponse(Call<ChangePaymentModeResponse> call, Response<ChangePaymentModeResponse> response) {
                // isSuccessful covers HTTP 2xx codes; the body's isSuccess flag equal to 1 is the
                // server's own success signal and is checked separately.
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getIsSuccess() == 1) {
                            String message=response.body().getMessage();
                            showToast(message);

                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        // For non-2xx codes the error body is read as a string for the log;
                        // reading it can throw, which is why it sits in its own try.
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse","error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            // Called for transport failures such as no route to the server, or when the response
            // cannot be converted.
            @Override
            public void onFailure(Call<ChangePaymentModeResponse> call, Throwable t) {
                try {
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Loads the last booking of the given user and fills the fare breakdown, addresses and payment
     * mode label. It is only called after the driver profile has loaded with non-null data.
     */
    private void getBookingStatus(String user_id) {

        Log.d(TAG, "bookingstatus -> " + user_id);

        GetLastBoookingDetailsRequest request = new GetLastBoookingDetailsRequest(user_id);
        final Call<GetLastBookingDetailsResponse> requestCall = RestHandler.getApiService().GET_LAST_BOOKING_DETAILS_RESPONSE_CALL(request);
        requestCall.enqueue(new Callback<GetLastBookingDetailsResponse>() {
            @Override
            public void onResponse(Call<GetLastBookingDetailsResponse> call, Response<GetLastBookingDetailsResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getIsSuccess() == 1) {
                            // Each amount is appended unformatted after the rupee sign, exactly as
                            // the getter returns it.
                            baseFare.setText("\u20b9" + response.body().getData().getRideFare());
                            extrafare.setText("\u20b9" + response.body().getData().getExtraCharge());
                            total_taxes.setText("\u20b9" + response.body().getData().getTax());
                            rounded_off.setText("\u20b9" + response.body().getData().getRoundOff());
                            // The same total fare is shown in three views: total bill, second
                            // total line and cash paid.
                            total_bill.setText("\u20b9" + response.body().getData().getTotalFare());
                            total_bill2.setText("\u20b9" + response.body().getData().getTotalFare());
                            cashpaid.setText("\u20b9" + response.body().getData().getTotalFare());
                            // Only the label comes from the server here; the paymentMode field
                            // that decides the payment step after rating is not updated from this
                            // response.
                            payment_mode.setText(response.body().getData().getPaymentMode());
                            tv_CancellationCharges.setText("\u20b9"+response.body().getData().getCancellationCharge()) ;

                            tv_sourceAddress.setText(response.body().getData().getSourceLocation());
                            tv_destinationAddress.setText(response.body().getData().getDestLocation()) ;

                            // Kept for onActivityResult, where it becomes the amount sent with the
                            // card nonce.
                            totalBillAmount= String.valueOf(response.body().getData().getTotalFare());
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetLastBookingDetailsResponse> call, Throwable t) {
                try {
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Validates the review, posts the rating, then starts the payment step that matches
     * paymentMode. The parameter is only logged; the request uses the booking_id, ratin and
     * reviewText fields.
     */
    private void ratingDriverbyPassenger(String user_id) {

        Log.d(TAG, "user_id -> " + user_id);
        // isShown is true only when the field and every ancestor are visible, which here means
        // Others is selected.
        if (et_review.isShown()){
            if (et_review.getText().toString().equals("")){
                // Shows a red error on the field and returns before any request is made, so the
                // rating is not sent without text.
                et_review.setError(Html.fromHtml("<font color='red'>Enter a Review </font>"));
                return;
            }
        }
        // After this replacement reviewText holds the typed text, and only a new spinner selection
        // sets it back to a list entry.
        if (reviewText.equals("Others")){
            reviewText=et_review.getText().toString();
        }


        // ratin is non-zero here because the submit handler checks it before calling this method.
        RateDriverRequest request = new RateDriverRequest(booking_id, ratin, reviewText);
        Call<RateDriverResponse> requestCall = RestHandler.getApiService().getrating(request);
        // Each response and failure path below calls hideLoading, so the loading indicator closes
        // however the call ends.
        showLoading("Please Wait");
        requestCall.enqueue(new Callback<RateDriverResponse>() {
            @Override
            public void onResponse(Call<RateDriverResponse> call, Response<RateDriverResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            // The rating must be accepted before any payment is started; the three
                            // modes below are the only ones acted on.
                            if (paymentMode.equals("CARD")){

                                // Drop-in is configured with the server-issued client token, no 3D
                                // Secure check, device data collection, masked card number and
                                // security code, and the vault manager for saved payment methods.
                                DropInRequest dropInRequest = new DropInRequest()
                                        .clientToken(clientToken)
                                        .requestThreeDSecureVerification(false)
                                        .collectDeviceData(true)
                                        .maskCardNumber(true)
                                        .maskSecurityCode(true)
                                        .vaultManager(true);

                                // The chosen method's nonce comes back through onActivityResult
                                // with REQUEST_NONCE_CODE.
                                startActivityForResult(dropInRequest.getIntent(mContext),REQUEST_NONCE_CODE);
                            }
                            else if (paymentMode.equals("CASH")){
                                // Cash needs no server call; the activity finishes after starting
                                // HomeActivity, so Back does not return to the rating screen.
                                Toast.makeText(mContext, "Please pay Cash to the Driver", Toast.LENGTH_SHORT).show();
                                Intent in=new Intent(mContext,HomeActivity.class);
                                startActivity(in);
                                finish();
                            }

                            else if (paymentMode.equals("WALLET")){
                                // Wallet payment is a separate request made only after the rating
                                // succeeds.
                                if (isNetAvailable())
                                {
                                    paymentByDOTWallet(booking_id);

                                }else {
                                    showToast("Not connected to the Internet.");
                                }
                            }


                        } else {
                            // A rejected rating shows the server's message and leaves the
                            // passenger on this screen to try again.
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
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

            @Override

            public void onFailure(Call<RateDriverResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the driver's profile to show the name and picture, and on success with data starts the
     * booking details request.
     */
    private void getDriverProfile(String driver_id) {

        Log.d(TAG, "driverid -> " + driver_id);

        GetProfileRequest request = new GetProfileRequest(driver_id);
        Call<GetDriverProfileResponse1> requestCall = RestHandler.getApiService().getDriverProfile(request);
        showLoading("Please Wait");
        requestCall.enqueue(new Callback<GetDriverProfileResponse1>() {
            @Override
            public void onResponse(Call<GetDriverProfileResponse1> call, Response<GetDriverProfileResponse1> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess()==1) {
                            GetDriverProfileResponse1.DataBean dataBeanlist = response.body().getData();
                            if (dataBeanlist != null) {
                                name.setText(dataBeanlist.getFirstName());
                                String rel_path = dataBeanlist.getImageRelativePath();
                                // The image URL is the base URL, the relative folder and the file
                                // name joined with no separator added; a relative path of uploads/
                                // and a picture of a.jpg give BASE_URL followed by uploads/a.jpg.
                                String imgPath = RestHandler.BASE_URL + rel_path + dataBeanlist.getProfilePicture();
                                // The placeholder shows while the image loads and stays if it
                                // fails to load.
                                Picasso.with(mContext).load(imgPath).
                                        placeholder(R.drawable.ic_placeholder)
                                        .error(R.drawable.ic_placeholder).into(img_profile_pic);

                                // Booking details are requested only from here, so a failed or
                                // empty profile response also leaves the fare summary unfilled.
                                getBookingStatus(user_id);

                            }


                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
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

            @Override
            public void onFailure(Call<GetDriverProfileResponse1> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests the Braintree client token needed later to open the Drop-in card screen.
     */
    private void getClientTokenFromServer() {
        Call<ClientTokenResponse> requestCall = RestHandler.getApiService().getClientToken();
        showLoading("Please Wait");
        requestCall.enqueue(new Callback<ClientTokenResponse>() {
            @Override
            public void onResponse(Call<ClientTokenResponse> call, Response<ClientTokenResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();

                        if (response.body().getIsSuccess()==1) {

                            // Stored without any UI change; it is only read when a CARD payment
                            // starts after a successful rating.
                            clientToken= response.body().getData().getClientToken();

                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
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

            @Override
            public void onFailure(Call<ClientTokenResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the amount, the single-use payment method nonce from Drop-in and the booking id to the
     * server. On success it returns home and finishes; otherwise the message is shown and the
     * passenger stays here.
     */
    private void sendNonceToServer (String amount, String paymentMethodNonce, String booking_id){

        Log.e(TAG, "sendNonceToServer: booking_id " +booking_id );
        SendNonceToServerRequest request = new SendNonceToServerRequest(amount,paymentMethodNonce, booking_id );
        Call<SendNonceToServerResponse> requestCall = RestHandler.getApiService().sendNonceToServer(request);
        showLoading("Please Wait");
        requestCall.enqueue(new Callback<SendNonceToServerResponse>() {
            @Override
            public void onResponse(Call<SendNonceToServerResponse> call, Response<SendNonceToServerResponse> response) {
                if (response.isSuccessful()) {
                    try {
                     hideLoading();

                        if (response.body().getIsSuccess()==1) {

                            String successMsg=response.body().getMessage();
                            Toast.makeText(mContext, successMsg, Toast.LENGTH_SHORT).show();
                            Intent in=new Intent(mContext,HomeActivity.class);
                            startActivity(in);
                            // Finishing after starting HomeActivity keeps this screen off the back
                            // stack once payment is done.
                            finish();

                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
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

            @Override
            public void onFailure(Call<SendNonceToServerResponse> call, Throwable t) {
                try {
                      hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



    }

    /**
     * Asks the server to pay the booking from the passenger's wallet; success returns home and
     * finishes, any other outcome shows a message and stays on this screen.
     */
    private void paymentByDOTWallet(String booking_id) {
        Log.e(TAG, "paymentByDOTWallet:  booking_id "+booking_id );
        WalletCheckoutRequest request = new WalletCheckoutRequest( booking_id );
        Call<WalletCheckoutResponse> requestCall = RestHandler.getApiService().paymentByDOTWallet(request);
        showLoading("Please Wait");
        requestCall.enqueue(new Callback<WalletCheckoutResponse>() {
            @Override
            public void onResponse(Call<WalletCheckoutResponse> call, Response<WalletCheckoutResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();

                        if (response.body().getIsSuccess()==1) {

                            String successMsg=response.body().getMessage();
                            Toast.makeText(mContext, successMsg, Toast.LENGTH_SHORT).show();
                            Intent in=new Intent(mContext,HomeActivity.class);
                            startActivity(in);
                            finish();

                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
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

            @Override
            public void onFailure(Call<WalletCheckoutResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



    }



    /**
     * Loads the review choices and builds both reviews_models_list and the spinner adapter from
     * them.
     */
    private void callReviews() {
        Call<GetReviewsResponse> requestCall = RestHandler.getApiService().getReviews();
        showLoading("Please Wait");

        requestCall.enqueue(new Callback<GetReviewsResponse>() {
            @Override
            public void onResponse(Call<GetReviewsResponse> call, Response<GetReviewsResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();

                        if (response.body().getIsSuccess()==1) {
                            Log.d("--> onResponse", "Response body -> " + response.body().toString());
                            if (response.body().getData() != null) {
                                Log.e(TAG, "onResponse: responseText "+response.body().getMessage());

                                if (response.body().getData() != null) {

                                    Log.e(TAG, "onResponse: getResponseData "+response.body().getData().size());
                                    // A new list replaces any earlier one, filled in the server's
                                    // order, so spinner position i matches list entry i.
                                    reviews_models_list=new ArrayList<>();
                                    for (int i=0;i<response.body().getData().size();i++){
                                        String _id=response.body().getData().get(i).get_id();
                                        String review_text=response.body().getData().get(i).getReviewText();
                                        Reviews_Model=new Reviews_Model(_id,review_text);
                                        reviews_models_list.add(Reviews_Model);
                                        Log.e(TAG, "onResponse: review_text "+response.body().getData().get(i).getReviewText());

                                        // The adapter is recreated on each pass, so after the last
                                        // pass the spinner holds the complete list. With an empty
                                        // data list the loop never runs, no adapter is set, and
                                        // reviewText stays empty.
                                        CustomSpinnerAdapter  customSpinnerAdapter=new CustomSpinnerAdapter(mContext,reviews_models_list);
                                        spinner.setAdapter(customSpinnerAdapter);
                                    }
                                    for (int i =0;i<reviews_models_list.size();i++){
                                        Log.e(TAG, "onResponse: company_names_list"+reviews_models_list.get(i).getReviewText());
                                    }
                                } else {
                                    Log.e(TAG, "ResponseData====> null");
                                }
                            }else {
                                Log.e(TAG, "Response Text Null");
                            }

                        } else {
                            // A body flag other than 1 shows the server's message and leaves the
                            // spinner without entries.
                            Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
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

            @Override
            public void onFailure(Call<GetReviewsResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    Log.e("--> onFailure", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Handles only the Drop-in result identified by REQUEST_NONCE_CODE; results with other request
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_NONCE_CODE)
        {
            if (resultCode == RESULT_OK)
            {
                // Drop-in returns its DropInResult as a parcelable extra under this key.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                Log.e(TAG, "getDeviceData: "+
                        result.getDeviceData()+" "+
                        result.getPaymentMethodType().getLocalizedName()+ " "+
                        result.getPaymentMethodType().getCanonicalName()+ " "+
                        result.getPaymentMethodType().getVaultedDrawable()+ " "+
                        result.getPaymentMethodNonce().getDescription()+ " "+
                        result.getPaymentMethodNonce().getTypeLabel());
                Log.e(TAG, "Nonce received");

                // The nonce is a single-use reference to the chosen payment method; the server
                // uses it to complete the charge.
                String paymentMethodNonce = result.getPaymentMethodNonce().getNonce();

                // The amount sent is totalBillAmount from the booking details response, together
                // with the booking id.
                if (isNetAvailable())
                {
                    // Send nonce to server
                    sendNonceToServer(totalBillAmount ,paymentMethodNonce,booking_id);
                } else {
                    showToast("Not connected to Internet");
                }

            }

            else if (resultCode == RESULT_CANCELED) {
                // RESULT_CANCELED means the passenger left the Drop-in screen without choosing a
                // method; nothing is sent and the screen stays open.
                showToast("Payment Cancelled");
            } else {
                // Any other result code carries the error as a serializable extra, whose message
                // is shown and logged.
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                showToast(error.getMessage());
                Log.e(TAG, "onActivityResult: "+error.getMessage() );
            }
        }
    }
}
