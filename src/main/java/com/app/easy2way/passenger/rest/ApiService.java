/*
 * Declares the passenger app's HTTP endpoints as a Retrofit interface, pairing each server path
 * with the request object it sends and the response type it parses. Retrofit generates the
 * implementation at run time, and each method only builds a Call; nothing goes out until the
 * caller executes or enqueues it, and a Call can run once, so retries need a clone. Most endpoints
 * post one request object as the whole body, while the two registration methods and the profile
 * update send multipart forms of named text parts plus a file part. Paths have no leading slash,
 * so they resolve relative to the base URL given when the Retrofit instance is built.
 */
package com.app.easy2way.passenger.rest;

import com.app.easy2way.passenger.rest.AddCard.AddCardRequest;
import com.app.easy2way.passenger.rest.AddCard.AddCardResponse;
import com.app.easy2way.passenger.rest.approxFare.ApproxFareRequest;
import com.app.easy2way.passenger.rest.approxFare.ApproxFareResponse;
import com.app.easy2way.passenger.rest.bookingAcceptedByCustomer.BookingAcceptedByCustomerRequest;
import com.app.easy2way.passenger.rest.bookingAcceptedByCustomer.BookingAcceptedByCustomerResponse;
import com.app.easy2way.passenger.rest.bookingHistory.BookingHistoryRequest;
import com.app.easy2way.passenger.rest.bookingHistory.BookingHistoryResponse;
import com.app.easy2way.passenger.rest.bookingHistoryDetails.BookingHistoryDetailsRequest;
import com.app.easy2way.passenger.rest.bookingHistoryDetails.BookingHistoryDetailsResposne;
import com.app.easy2way.passenger.rest.bookingHistoryDetails.EmailInvoiceRequest;
import com.app.easy2way.passenger.rest.bookingHistoryDetails.EmailInvoiceResponse;
import com.app.easy2way.passenger.rest.buynow.BuyNowRequest;
import com.app.easy2way.passenger.rest.buynow.BuyNowResponse;
import com.app.easy2way.passenger.rest.cancelBooking.CancelBookingRequest;
import com.app.easy2way.passenger.rest.cancelBooking.CancelBookingResponse;
import com.app.easy2way.passenger.rest.cardList.CardListRequest;
import com.app.easy2way.passenger.rest.cardList.CardListResponse;
import com.app.easy2way.passenger.rest.changePass.UpdatePassReq;
import com.app.easy2way.passenger.rest.changePass.UpdatePassResponse;
import com.app.easy2way.passenger.rest.changePaymentMode.ChangePaymentModeRequest;
import com.app.easy2way.passenger.rest.changePaymentMode.ChangePaymentModeResponse;
import com.app.easy2way.passenger.rest.changedestination.ChangeDestinationReq;
import com.app.easy2way.passenger.rest.changedestination.ChangeDestinationRes;
import com.app.easy2way.passenger.rest.deleteCard.DeleteCardRequest;
import com.app.easy2way.passenger.rest.deleteCard.DeleteCardResposne;
import com.app.easy2way.passenger.rest.forgotpassword.ForgotPasswordReq;
import com.app.easy2way.passenger.rest.forgotpassword.ForgotPasswordResposne;
import com.app.easy2way.passenger.rest.getAllService.GetAllServiceResponse;
import com.app.easy2way.passenger.rest.getCabServiceArea.GetCabServicAreaResponse;
import com.app.easy2way.passenger.rest.getCabServiceArea.GetServiceAreaRequest;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBookingDetailsResponse;
import com.app.easy2way.passenger.rest.getLastBookingDetails.GetLastBoookingDetailsRequest;
import com.app.easy2way.passenger.rest.getPackageDetails.GetPackageDetailsResponse;
import com.app.easy2way.passenger.rest.getPackageDetails.GetPackagedetailsRequest;
import com.app.easy2way.passenger.rest.getSubscriptions.GetAllModeOfTransportationResponse;
import com.app.easy2way.passenger.rest.getSubscriptions.GetAllSubResponse;
import com.app.easy2way.passenger.rest.getSubscriptions.GetAllSubsriptionsRequest;
import com.app.easy2way.passenger.rest.getSubscriptions.GetPaypalCheckoutSubscriptionRequest;
import com.app.easy2way.passenger.rest.getSubscriptions.GetPaypalCheckoutSubscriptionResponse;
import com.app.easy2way.passenger.rest.getSubscriptions.GetWalletCheckoutSubscriptionRequest;
import com.app.easy2way.passenger.rest.getSubscriptions.GetWalletCheckoutSubscriptionResponse;
import com.app.easy2way.passenger.rest.help.HelpRequest;
import com.app.easy2way.passenger.rest.help.HelpResponse;
import com.app.easy2way.passenger.rest.login.LoginRequest;
import com.app.easy2way.passenger.rest.login.LoginResponse;
import com.app.easy2way.passenger.rest.logout.LogoutRequest;
import com.app.easy2way.passenger.rest.logout.LogoutResponse;
import com.app.easy2way.passenger.rest.modeTransPort.TransportModeResponse;
import com.app.easy2way.passenger.rest.mySubscriptions.MySubscriptionRequest;
import com.app.easy2way.passenger.rest.mySubscriptions.MySubscriptionResponse;
import com.app.easy2way.passenger.rest.newBooking.BookCabRequest;
import com.app.easy2way.passenger.rest.newBooking.BookCabResponse;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.ClientTokenResponse;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.SendNonceToServerRequest;
import com.app.easy2way.passenger.rest.paypal_payment_gateway.SendNonceToServerResponse;
import com.app.easy2way.passenger.rest.profile.GetDriverProfileResponse1;
import com.app.easy2way.passenger.rest.profile.GetProfileRequest;
import com.app.easy2way.passenger.rest.profile.GetProfileResponse;
import com.app.easy2way.passenger.rest.promo.AddPromoRequest;
import com.app.easy2way.passenger.rest.promo.AddPromoResponse;
import com.app.easy2way.passenger.rest.rateDriver.RateDriverRequest;
import com.app.easy2way.passenger.rest.rateDriver.RateDriverResponse;
import com.app.easy2way.passenger.rest.register.OtpRequest;
import com.app.easy2way.passenger.rest.register.OtpResponse;
import com.app.easy2way.passenger.rest.register.RegistrationResponse;
import com.app.easy2way.passenger.rest.register.SocialSignInReq;
import com.app.easy2way.passenger.rest.reviews.GetReviewsResponse;
import com.app.easy2way.passenger.rest.sharelocation.ShareLocationRequest;
import com.app.easy2way.passenger.rest.sharelocation.ShareLocationResposne;
import com.app.easy2way.passenger.rest.sos.SosRequest;
import com.app.easy2way.passenger.rest.sos.SosResposne;
import com.app.easy2way.passenger.rest.updateProfile.UpdateProfileResponse;
import com.app.easy2way.passenger.rest.walletCheckout.WalletCheckoutRequest;
import com.app.easy2way.passenger.rest.walletCheckout.WalletCheckoutResponse;
import com.app.easy2way.passenger.rest.walletbalance.WalletBalanceReq;
import com.app.easy2way.passenger.rest.walletbalance.WalletBalanceResposne;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    @POST("api/customer/logout")
    Call<LogoutResponse> logout(@Body LogoutRequest logoutRequest);
    /**
     * The subscription endpoints work together: packages lists what can be bought, package/details
     * describes one package, buy purchases it, and the bare subscription path returns the
     * customer's own subscriptions.
     */
    @POST("api/subscription/packages")
    Call<GetAllSubResponse> getAllSubscriptions(@Body GetAllSubsriptionsRequest getAllSubsriptionsRequest);
    /**
     * Subscription checkout has its own wallet and PayPal paths, separate from the plain
     * wallet-checkout and paypal-checkout endpoints further down. Each uses its own request and
     * response classes.
     */
    @POST("api/transaction/wallet-checkout-subscription")
    Call<GetWalletCheckoutSubscriptionResponse> getWalletCheckoutSubscription(@Body GetWalletCheckoutSubscriptionRequest walletCheckoutRequest);
    @POST("api/transaction/paypal-checkout-subscription")
    Call<GetPaypalCheckoutSubscriptionResponse> getPaypalCheckoutSubscription(@Body GetPaypalCheckoutSubscriptionRequest paypalCheckoutRequest);
    @POST("api/customer/review_text_list")
    Call<GetReviewsResponse> getReviews();
    @POST("api/transportation/get_cab_service")
    Call<GetCabServicAreaResponse> getServiceArea(@Body GetServiceAreaRequest getServiceAreaRequest);
    /**
     * This reuses GetProfileRequest, the same request class as the customer get_profile call, but
     * posts it to the driver path and parses the result into a separate driver response class.
     */
    @POST("api/driver/get_profile")
    Call<GetDriverProfileResponse1> getDriverProfile(@Body GetProfileRequest getProfileRequest);
    @POST("api/subscription")
    Call<MySubscriptionResponse> mysubrequest(@Body MySubscriptionRequest mySubscriptionRequest);

    @POST("api/booking/estimated_cost")
    Call<ApproxFareResponse> getEstimatedCost(@Body ApproxFareRequest approxFareRequest);

    /**
     * The method name is kept as declared. It posts to the customer-booking path rather than the
     * booking path used by history and details.
     */
    @POST("api/customer-booking/lastBookingDetails")
    Call<GetLastBookingDetailsResponse> GET_LAST_BOOKING_DETAILS_RESPONSE_CALL(@Body GetLastBoookingDetailsRequest getLastBoookingDetailsRequest);

    /**
     * This path is declared twice, here and in the next method, with different response types.
     * Retrofit parses the same reply into whichever class the invoked method declares, so both
     * classes have to stay compatible with that reply.
     */
    @POST("api/transportation/getAllModeOfTransportation")
    Call<GetAllModeOfTransportationResponse> getAllModeOfTransportation();

    @POST("api/transportation/getAllModeOfTransportation")
    Call<TransportModeResponse> getTransportModes();

    /**
     * Takes no input and posts an empty body; the token comes back inside ClientTokenResponse.
     */
    @POST("api/transaction/client-token")
    Call<ClientTokenResponse> getClientToken();
    @POST("api/transaction/paypal-checkout")
    Call<SendNonceToServerResponse> sendNonceToServer(@Body SendNonceToServerRequest sendNonceToServerRequest);

    @POST("api/booking/change-payment-mode")
    Call<ChangePaymentModeResponse> changePaymentMode(@Body ChangePaymentModeRequest changePaymentModeRequest);

    @Multipart
    @POST("api/customer/socialRegistration")
    Call<RegistrationResponse> registerBySocial(@Part MultipartBody.Part file,
                                                @Part("mobileNumber") RequestBody mobileNumber,
                                                @Part("firstName") RequestBody firstName,
                                                @Part("lastName") RequestBody lastName,
                                                @Part("email") RequestBody email,
                                                @Part("address") RequestBody address,
                                                @Part("city") RequestBody city, @Part("state") RequestBody state,
                                                @Part("pincode") RequestBody pincode,
                                                @Part("emergencyContactNumber") RequestBody emergencyContactNumber,
                                                @Part("inviteCode") RequestBody inviteCode,
                                                @Part("facebookId") RequestBody facebookId,
                                                @Part("googleId") RequestBody googleId,
                                                @Part("type") RequestBody type,
                                                @Part("deviceType") RequestBody deviceType,
                                                @Part("deviceToken") RequestBody deviceToken);

    /**
     * The fields match social registration except that password replaces facebookId, googleId and
     * type. Both methods parse into RegistrationResponse.
     */
    @Multipart
    @POST("api/customer/normalRegistration")
    Call<RegistrationResponse> registerationNormal(@Part MultipartBody.Part file,
                                                   @Part("mobileNumber") RequestBody mobileNumber,
                                                   @Part("firstName") RequestBody firstName,
                                                   @Part("lastName") RequestBody lastName,
                                                   @Part("email") RequestBody email,
                                                   @Part("address") RequestBody address,
                                                   @Part("city") RequestBody city, @Part("state") RequestBody state,
                                                   @Part("pincode") RequestBody pincode,
                                                   @Part("emergencyContactNumber") RequestBody emergencyContactNumber,
                                                   @Part("inviteCode") RequestBody inviteCode,
                                                   @Part("password") RequestBody password,
                                                   @Part("deviceType") RequestBody deviceType,
                                                   @Part("deviceToken") RequestBody deviceToken);


    @POST("api/subscription/buy")
    Call<BuyNowResponse> buynow(@Body BuyNowRequest buyNowRequest);

    /**
     * A plain JSON post that reuses RegistrationResponse, so the existence check for a social
     * sign-in is read with the same response class as a full registration.
     */
    @POST("api/customer/isExists")
    Call<RegistrationResponse> isExistsbySocial(@Body SocialSignInReq socialSignInReq);

    @POST("api/customer/normalLogin")
    Call<LoginResponse>login(@Body LoginRequest loginrequest);

    /**
     * Despite the driver wording in the method name, this posts to the generic booking history
     * path with a BookingHistoryRequest.
     */
    @POST("api/booking/history")
    Call<BookingHistoryResponse> get_driver_booking_history(@Body BookingHistoryRequest myorders_request);

    @POST("api/booking/details")
    Call<BookingHistoryDetailsResposne> get_history_details(@Body BookingHistoryDetailsRequest bookingHistoryDetailsRequest);

    /**
     * The invoice request goes to the customer-booking group, not to booking/details, which
     * supplies the history detail itself.
     */
    @POST("api/customer-booking/send-invoice")
    Call<EmailInvoiceResponse> get_email_invoice(@Body EmailInvoiceRequest emailInvoiceRequest);

    @POST("api/booking/new")
    Call<BookCabResponse> bookCab(@Body BookCabRequest book_cab);

    @POST("api/customer-booking/cancel")
    Call<CancelBookingResponse> bookingcancel(@Body CancelBookingRequest cancelBookingRequest);

    /**
     * Despite the get prefix, this posts to the change-destination path. It sends a
     * ChangeDestinationReq and reads the outcome from ChangeDestinationRes.
     */
    @POST("api/customer-booking/change-destination")
    Call<ChangeDestinationRes> getDestination(@Body ChangeDestinationReq changeDestinationReq);

    @POST("api/wallet")
    Call<WalletBalanceResposne> getWallet(@Body WalletBalanceReq walletBalanceReq);
    /**
     * The card endpoints share the cards path family: list reads saved cards, add stores one, and
     * the bare cards path with DELETE removes one.
     */
    @POST("api/cards/list")
    Call<CardListResponse> getcardlist(@Body CardListRequest cardListRequest);


    @POST("api/cards/add")
    Call<AddCardResponse> addcard(@Body AddCardRequest addCardRequest);

    @POST("api/wallet/promo")
    Call<AddPromoResponse> addpromo(@Body AddPromoRequest addPromoRequest);

    @HTTP(method = "DELETE", path = "api/cards", hasBody = true)
    Call<DeleteCardResposne> deletecard(@Body DeleteCardRequest deleteCardRequest);

    @POST("api/forgot-password")
    Call<ForgotPasswordResposne> getForgotPassword(@Body ForgotPasswordReq forgotPasswordReq);

    @POST("api/customer-booking/accept")
    Call<BookingAcceptedByCustomerResponse> bookingAcceptedByCustomer(@Body BookingAcceptedByCustomerRequest bookingAcceptedByCustomerRequest);

    @POST("api/customer-booking/rateDriver")
    Call<RateDriverResponse> getrating(@Body RateDriverRequest ratingresponse);

    @GET("api/transportation/getAllServiceRegion")
    Call<GetAllServiceResponse> getAllServiceRegion();

    @POST("api/subscription/package/details")
    Call<GetPackageDetailsResponse> getpackagedetails(@Body GetPackagedetailsRequest getPackagedetailsRequest);

    /**
     * The SOS and share-location calls both post under customer-booking. Each sends its own
     * request object and parses its own response class.
     */
    @POST("api/customer-booking/sos")
    Call< SosResposne> getSos(@Body SosRequest sosRequest);

    @POST("api/customer-booking/share-location")
    Call<ShareLocationResposne> getShareLocation(@Body ShareLocationRequest shareLocationRequest);

    @POST("api/customer/updatePassword")
    Call<UpdatePassResponse> changePassword(@Body UpdatePassReq updatePassReq);

    /**
     * The method name says DOT wallet, but it posts to the plain wallet-checkout path with
     * WalletCheckoutRequest. The separate subscription variant is the one that uses
     * wallet-checkout-subscription.
     */
    @POST("api/transaction/wallet-checkout")
    Call<WalletCheckoutResponse> paymentByDOTWallet(@Body WalletCheckoutRequest paymentByDOTWallet);

    @POST("api/customer/get_profile")
    Call<GetProfileResponse> getProfile(@Body GetProfileRequest getProfileRequest);

    @Multipart
    @POST("api/customer/updateProfile")
    Call<UpdateProfileResponse> getupdateprofile(@Part MultipartBody.Part file,
                                                 @Part("customerId") RequestBody booking_id,
                                                 @Part("firstName") RequestBody firstName,
                                                 @Part("lastName") RequestBody lastName,
                                                 @Part("address") RequestBody address,
                                                 @Part("city") RequestBody city,
                                                 @Part("state") RequestBody password,
                                                 @Part("pincode") RequestBody token,
                                                 @Part("emergencyContactNumber") RequestBody emergencyContactNumber,
                                                 @Part("email") RequestBody email);

    @POST("api/customer/help")
    Call<HelpResponse> help_submit(@Body HelpRequest helpRequest);

    /**
     * The OTP is requested through its own JSON endpoint before registration. The registration
     * forms themselves carry no OTP field.
     */
    @POST("api/customer/sendOtpPreRegistration")
    Call<OtpResponse> sendOTP(@Body OtpRequest otpRequest);

}
