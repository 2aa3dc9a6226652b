/*
 * Shows one subscription package and lets the rider pay for it by card or wallet. onCreate reads a
 * package id and a "Buynow" flag from the launching intent, shows or hides the buy controls, then
 * starts two independent network calls: one fills the labels and stores subscriptionId, the other
 * stores the Braintree client token. The payment-mode dialog writes the chosen mode into
 * tv_payment_mode, and the buy button reads that label. Card payment opens the Drop-in screen,
 * whose nonce comes back in onActivityResult and is posted with subscriptionId. Wallet payment
 * posts subscriptionId directly, and a successful checkout opens HomeActivity and closes this
 * screen.
 */
package com.app.easy2way.passenger.features.subscriptions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.rest.RestHandler;
import com.app.easy2way.passenger.rest.buynow.BuyNowRequest;
import com.app.easy2way.passenger.rest.buynow.BuyNowResponse;
import com.app.easy2way.passenger.rest.getPackageDetails.GetPackageDetailsResponse;
import com.app.easy2way.passenger.rest.getPackageDetails.GetPackagedetailsRequest;
import com.app.easy2way.passenger.rest.getSubscriptions.GetPaypalCheckoutSubscriptionRequest;
import com.app.easy2way.passenger.rest.getSubscriptions.GetPaypalCheckoutSubscriptionResponse;
import com.app.easy2way.passenger.rest.getSubscriptions.GetWalletCheckoutSubscriptionRequest;
import com.app.easy2way.passenger.rest.getSubscriptions.GetWalletCheckoutSubscriptionResponse;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.ClientTokenResponse;
import com.app.easy2way.passenger.shared.BaseActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields because the anonymous click listeners and Retrofit callbacks run
 * later and read or write it.
 */
public class SubscriptionDetailActivity extends BaseActivity {
    private static final String TAG = "SubscriptionDetailActivity";
    /**
     * Labels filled from the package-details response; tv_payment_mode also serves as the selected
     * mode that the buy handler matches on.
     */
    TextView tv_title, tv_sub, tv_pkg, tv_price, tv_tid, tv_saving, tv_payment_mode, tv_payment_mode_Change,
            per_ride_fare, tv_perkm_fare_, tv_rides, time_charges;
    ImageView iv_back;
    Button btn_buy;
    Context mContext;
    /**
     * Both start as empty strings and are replaced in onCreate: package_id from the "from" extra,
     * user_id from shared preferences.
     */
    String package_id = "", user_id = "";
    /**
     * Holds the "Buynow" extra; "0" (in any case) means view-only, with the buy controls hidden
     * and back going to BoughtSubscriptionActivity, while any other value shows them and back goes
     * to ChooseSubscription.
     */
    String buynow = "";
    /**
     * Set from the package id in a successful package-details response; both checkout requests
     * send this value.
     */
    private String subscriptionId;
    private String customerId;
    /**
     * Written by the payment dialog and saved under "payment_mode"; the buy handler reads the
     * label text, not this field.
     */
    private String paymentMode;

    /**
     * Ties the Drop-in result in onActivityResult to the launch in the buy handler.
     */
    private int REQUEST_NONCE_CODE = 100;

    /**
     * Filled asynchronously by getClientTokenFromServer and handed to DropInRequest when the card
     * option is used.
     */
    private String clientToken;

    // Bill Details
    private String totalBillAmount;
    /**
     * Holds the most recently inflated dialog layout; each dialog open replaces it.
     */
    View view;
    /**
     * Payment-mode row and its separator, shown or hidden together with the buy button.
     */
    LinearLayout ll_payment_mode;
    View view_payment_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUp, since setUp looks up views in it.
        setContentView(R.layout.activity_subscription_detail);
        mContext = this;
        // setUp must run before the extras block, which toggles btn_buy and the payment-mode
        // views.
        setUp();
        // The "" default means a missing preference gives an empty string rather than null.
        user_id = SharedPrefHelper.getSharedPreferencesString(getApplicationContext(), "user_id", "");

        // Without extras, package_id stays "" and the views keep their layout visibility; back
        // then goes to ChooseSubscription, because "" does not equal "0".
        if (getIntent().getExtras() != null) {
            package_id = getIntent().getExtras().getString("from");
            buynow = getIntent().getExtras().getString("Buynow");

            // Example: extras from="12", Buynow="0" hide all three views, while Buynow="1" shows
            // them.
            if (buynow.equalsIgnoreCase("0")) {
                btn_buy.setVisibility(View.GONE);
                ll_payment_mode.setVisibility(View.GONE);
                view_payment_mode.setVisibility(View.GONE);
            } else {
                btn_buy.setVisibility(View.VISIBLE);
                ll_payment_mode.setVisibility(View.VISIBLE);
                view_payment_mode.setVisibility(View.VISIBLE);
            }
        }

        // The details call and the token call are enqueued independently. Their responses can
        // arrive in either order, and each updates only its own fields.
        if (isNetAvailable()) {
            packageDetails(package_id);
        } else {
            showToast("No internet connection");
        }

        // The token is fetched in view-only mode too, where the buy button is hidden.
        if (isNetAvailable()) {
            // Initialize Braintree
            getClientTokenFromServer();
        } else {
            showToast("No internet Connection");
        }

        // Back starts a new list screen and finishes this one rather than returning to the
        // previous entry; the target depends on buynow.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buynow.equalsIgnoreCase("0")) {
                    Intent intent = new Intent(getBaseContext(), BoughtSubscriptionActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getBaseContext(), ChooseSubscription.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode comes from the label text, so only the exact strings set by the dialog
                // match. The comparison is case-sensitive, and any other text makes the tap do
                // nothing.
                String mode = tv_payment_mode.getText().toString();

                if (mode.equals("CARD")) {
                    // Drop-in is built from clientToken, so a card purchase needs
                    // getClientTokenFromServer to have succeeded first. Card number and security
                    // code are masked, device data is collected, 3-D Secure verification is off,
                    // and the vault manager is enabled.
                    DropInRequest dropInRequest = new DropInRequest().clientToken(clientToken)
                            .requestThreeDSecureVerification(false)
                            .collectDeviceData(true)
                            .maskCardNumber(true)
                            .maskSecurityCode(true)
                            .vaultManager(true);

                    // The result returns through onActivityResult under REQUEST_NONCE_CODE.
                    startActivityForResult(dropInRequest.getIntent(mContext), REQUEST_NONCE_CODE);

                } else if (mode.equals("DOT WALLET")) {
                    // Wallet checkout needs no Drop-in step; the request carries only the
                    // subscription and user ids.
                    if(isNetAvailable()) {
                        GetWalletCheckoutSubscription(subscriptionId, user_id);
                    } else {
                        showToast("Not connected to the Internet");
                    }
                }
            }
        });

        tv_payment_mode_Change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog updates the label that the buy handler reads on the next tap.
                openChangePaymentTypeDialog();
            }
        });
    }

    @Override
    protected void setUp() {
        // Binds the view fields used by onCreate, the dialog and the response callbacks.
        btn_buy = findViewById(R.id.btn_buy);
        tv_title = findViewById(R.id.tv_title);
        tv_sub = findViewById(R.id.tv_sub);
        tv_pkg = findViewById(R.id.tv_pkg);
        tv_price = findViewById(R.id.tv_price);
        tv_tid = findViewById(R.id.tv_tid);
        tv_rides = findViewById(R.id.tv_rides);
        per_ride_fare = findViewById(R.id.per_ride_fare);
        tv_perkm_fare_ = findViewById(R.id.tv_perkm_fare_);
        time_charges = findViewById(R.id.time_charges);
        tv_saving = findViewById(R.id.tv_saving);
        tv_payment_mode = findViewById(R.id.tv_payment_mode);
        tv_payment_mode_Change = findViewById(R.id.tv_payment_mode_Change);
        iv_back = findViewById(R.id.iv_back);

        ll_payment_mode = findViewById(R.id.ll_payment_mode);
        view_payment_mode = findViewById(R.id.view_payment_mode);
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored here.
        if (requestCode == REQUEST_NONCE_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The Drop-in result arrives as a Parcelable extra under this key.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");

                // Log the drop-in result, then send the nonce to the server for checkout
                Log.e(TAG, "getDeviceData: " +
                        result.getDeviceData() + " " +
                        result.getPaymentMethodType().getLocalizedName() + " " +
                        result.getPaymentMethodType().getCanonicalName() + " " +
                        result.getPaymentMethodType().getVaultedDrawable() + " " +
                        result.getPaymentMethodNonce().getDescription() + " " +
                        result.getPaymentMethodNonce().getTypeLabel());

                Log.e(TAG, "Nonce received");
                // This nonce string is what sendNonceToServer posts, along with subscriptionId and
                // user_id.
                String nonce = result.getPaymentMethodNonce().getNonce();

                if (isNetAvailable()) {
                    sendNonceToServer(subscriptionId, user_id, nonce);
                } else {
                    showToast("Not connected to Internet");
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showToast("Payment Cancelled");
            } else {
                // Any other result code is treated as an error, carried as an Exception in the
                // EXTRA_ERROR extra; its message is shown and logged.
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                showToast(error.getMessage());
                Log.e(TAG, "onActivityResult: " + error.getMessage());
            }
        }
    }

    /**
     * Inflates a fresh chooser each time it opens. Each option sets the label, the paymentMode
     * field and the "payment_mode" preference, then dismisses the dialog.
     */
    void openChangePaymentTypeDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater = getLayoutInflater();
        view = layoutInflater.inflate(R.layout.pop_up_for_payment_mode, null);

        RelativeLayout itemLayout = view.findViewById(R.id.item);
        LinearLayout layout_cash = itemLayout.findViewById(R.id.layout_cash);
        LinearLayout layout_card = itemLayout.findViewById(R.id.layout_card);
        LinearLayout layout_DOTwallet = itemLayout.findViewById(R.id.layout_DOTWallet);

        alertDialog.setView(view);
        // show() builds and displays the dialog at once; the returned instance is captured so the
        // option listeners can dismiss it.
        final AlertDialog dialog = alertDialog.show();

        // The cash row is hidden, so only card and wallet can be picked, though its listener is
        // still attached.
        layout_cash.setVisibility(View.GONE);
        layout_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_payment_mode.setText("CASH");
                paymentMode = "CASH";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                dialog.dismiss();
            }
        });

        layout_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_payment_mode.setText("CARD");
                paymentMode = "CARD";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                dialog.dismiss();
            }
        });

        layout_DOTwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_payment_mode.setText("DOT WALLET");
                // The label and the stored value differ here: the buy handler matches "DOT WALLET"
                // on the label, while "WALLET" goes into the field and preferences.
                paymentMode = "WALLET";
                SharedPrefHelper.putSharedPreferencesString(mContext, "payment_mode", paymentMode);
                dialog.dismiss();
            }
        });
    }



    /**
     * Posts the subscription and user ids to the buynow endpoint. On isSuccess 1 it shows the
     * server message and opens BoughtSubscriptionActivity; otherwise it shows the message and
     * stays.
     */
    private void buyNow(String subscriptionId, String userId) {
        Call<BuyNowResponse> call;
        BuyNowRequest buyNowRequest = new BuyNowRequest(subscriptionId, userId);
        call = RestHandler.getApiService().buynow(buyNowRequest);
        showLoading("Please Wait");
        // On Android, Retrofit runs the call off the main thread and by default delivers these
        // callbacks on the main thread, so views and toasts can be touched here.
        call.enqueue(new Callback<BuyNowResponse>() {
            @Override
            public void onResponse(Call<BuyNowResponse> call, Response<BuyNowResponse> response) {
                // isSuccessful covers HTTP 200 to 299; the body's isSuccess flag is a separate,
                // app-level result.
                if (response.isSuccessful()) {
                    try {
                        // hideLoading comes first in the try, so it runs before any body access
                        // that might throw.
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getBaseContext(), BoughtSubscriptionActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Exceptions while reading the body are logged and swallowed, and the
                        // screen stays open.
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    // For a non-2xx status, the error body is read as a string for the log.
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
            public void onFailure(Call<BuyNowResponse> call, Throwable t) {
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
     * Fetches one package by id and fills the detail labels. On success it also stores the price
     * in totalBillAmount and the package id in subscriptionId for checkout.
     */
    private void packageDetails(String pakageId) {

        GetPackagedetailsRequest getpackagedetails = new GetPackagedetailsRequest(pakageId);
        Call<GetPackageDetailsResponse> call;
        call = RestHandler.getApiService().getpackagedetails(getpackagedetails);
        showLoading("Please Wait");
        call.enqueue(new Callback<GetPackageDetailsResponse>() {
            @Override
            public void onResponse(Call<GetPackageDetailsResponse> call, Response<GetPackageDetailsResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            // tv_sub shows the package id and tv_pkg the name.
                            tv_sub.setText(response.body().getData().getPackageId());
                            tv_pkg.setText(response.body().getData().getPackageName());
                            // The price and both fares get a rupee prefix, so a price of "499"
                            // shows as "₹499"; the other fields are shown as returned.
                            tv_price.setText("₹" + response.body().getData().getPrice());
                            tv_tid.setText(response.body().getData().getValidity());
                            tv_rides.setText(response.body().getData().getNumberOfRides());
                            per_ride_fare.setText("₹" + response.body().getData().getFlatFarePerRide());
                            tv_perkm_fare_.setText("₹" + response.body().getData().getFareAfter());
                            time_charges.setText(response.body().getData().getTimeCharges());
                            tv_saving.setText(response.body().getData().getSavingsPercentage());


                            // Bill Details
                            totalBillAmount = response.body().getData().getPrice();
                            // Both checkout paths send this value; it has no value until this line
                            // runs.
                            subscriptionId = response.body().getData().getPackageId();

                        } else {
                            // Any isSuccess other than 1 leaves the labels at their layout
                            // defaults and only shows the server message.
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        hideLoading();
                        // A non-2xx status leaves subscriptionId unset as well.
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetPackageDetailsResponse> call, Throwable t) {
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
     * Asks the server for a Braintree client token and stores it in clientToken. On any failure
     * clientToken stays unset, and only a toast and a log entry result.
     */
    private void getClientTokenFromServer() {
        Call<ClientTokenResponse> clientTokenCall;
        clientTokenCall = RestHandler.getApiService().getClientToken();
        showLoading("Please Wait");
        clientTokenCall.enqueue(new Callback<ClientTokenResponse>() {
            @Override
            public void onResponse(Call<ClientTokenResponse> call, Response<ClientTokenResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            // Stored only when isSuccess is 1; nothing here opens Drop-in, which
                            // happens only on the buy button.
                            clientToken = response.body().getData().getClientToken();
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
     * Posts the subscription id, user id and Drop-in nonce to the PayPal checkout endpoint. On
     * isSuccess 1 it shows the message, opens HomeActivity and finishes.
     */
    private void sendNonceToServer(String subscriptionId, String userId, String nonce) {
        Call<GetPaypalCheckoutSubscriptionResponse> call;
        GetPaypalCheckoutSubscriptionRequest getPaypalCheckoutSubscriptionRequest = new GetPaypalCheckoutSubscriptionRequest(subscriptionId, userId, nonce);
        call = RestHandler.getApiService().getPaypalCheckoutSubscription(getPaypalCheckoutSubscriptionRequest);
        showLoading("Please Wait");
        call.enqueue(new Callback<GetPaypalCheckoutSubscriptionResponse>() {
            @Override
            public void onResponse(Call<GetPaypalCheckoutSubscriptionResponse> call, Response<GetPaypalCheckoutSubscriptionResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        if (response.body().getIsSuccess() == 1) {
                            String message = response.body().getMessage();
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            // Unlike buyNow, a successful purchase here leads to HomeActivity
                            // rather than BoughtSubscriptionActivity.
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A rejected nonce keeps the screen open, so the user can tap buy
                            // again and go through Drop-in for a new nonce.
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
            public void onFailure(Call<GetPaypalCheckoutSubscriptionResponse> call, Throwable t) {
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
     * Same flow as sendNonceToServer, but it posts to the wallet checkout endpoint without a
     * nonce.
     */
    private void GetWalletCheckoutSubscription(String subscriptionId, String userId) {
        Call<GetWalletCheckoutSubscriptionResponse> call;
        GetWalletCheckoutSubscriptionRequest getWalletCheckoutSubscriptionRequest = new GetWalletCheckoutSubscriptionRequest(subscriptionId, userId);
        call = RestHandler.getApiService().getWalletCheckoutSubscription(getWalletCheckoutSubscriptionRequest);
        showLoading("Please Wait");
        call.enqueue(new Callback<GetWalletCheckoutSubscriptionResponse>() {
            @Override
            public void onResponse(Call<GetWalletCheckoutSubscriptionResponse> call, Response<GetWalletCheckoutSubscriptionResponse> response) {
                if (response.isSuccessful()) {
                    try {
                        hideLoading();
                        // Success leads to HomeActivity, as the card path does.
                        if (response.body().getIsSuccess() == 1) {
                            String message = response.body().getMessage();
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A server refusal keeps the screen open and shows the server message.
                            Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("--> parse Exception", e.getStackTrace().toString());
                    }
                } else {
                    try {
                        hideLoading();
                        Toast.makeText(getApplicationContext(), "Response Error", Toast.LENGTH_SHORT).show();
                        // The error body is logged for diagnosis, and the user sees only a generic
                        // toast.
                        Log.e("--> onResponse", "error -> " + response.errorBody().string());
                    } catch (Exception e) {
                        Log.e("--> Exception", e.getStackTrace().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetWalletCheckoutSubscriptionResponse> call, Throwable t) {
                try {
                    hideLoading();
                    Toast.makeText(mContext, "Network Problem", Toast.LENGTH_LONG).show();
                    // The throwable message is logged and its stack trace printed; the screen
                    // stays open.
                    Log.e("--> onFailure", t.getMessage());
                    t.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
