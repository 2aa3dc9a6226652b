/*
 * Robolectric tests of the OTP screen: mobile number checks, the code sent by the test backend,
 * the terms checkbox and a wrong code before moving on to registration, a server refusal for a
 * number already registered, and filling the code from an SMS Retriever broadcast. setUp prepares
 * the backend, builds the activity and keeps its mobile and OTP fields for the helpers.
 */
package com.app.easy2way.passenger.features.registration;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationOtpActivityTest {
    private RegistrationOtpActivity screen;
    private EditText mobile, otp;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        screen = Robolectric.buildActivity(RegistrationOtpActivity.class).setup().get();
        mobile = screen.findViewById(R.id.edt_mob_no);
        otp = screen.findViewById(R.id.edt_otp);
    }

    /**
     * Clears the mobile error first, so the returned text belongs to this click only, or is null
     * when the number passed.
     */
    private String sendOtp(String number) {
        mobile.setText(number);
        mobile.setError(null);
        click(screen.findViewById(R.id.tv_send_otp));
        return mobile.getError() == null ? null : mobile.getError().toString();
    }

    /**
     * Reads the activity's rest_otp field directly, and waits until it holds 6 characters before
     * returning it as the code to type.
     */
    private String otpSentTo(String number) {
        sendOtp(number);
        await("the OTP", () -> screen.rest_otp.length() == 6);
        return screen.rest_otp;
    }

    @Test
    public void sendAndVerifyOtp() {
        assertEquals("Enter Mobile Number", sendOtp(""));
        assertEquals("Mobile number must be 10 digits", sendOtp("12345"));
        String code = otpSentTo("9000011111");

        otp.setText(code);
        click(screen.findViewById(R.id.btn_verify));
        // A correct code is still refused by a toast while the terms box is unchecked.
        assertEquals("You must agree to Terms and Conditions.", TestSupport.toast());
        ((CheckBox) screen.findViewById(R.id.cb_TermsAndConditions)).setChecked(true);
        // Picks a code that surely differs from the real one: "000000", or "111111" when the real
        // code happens to be "000000".
        otp.setText(code.equals("000000") ? "111111" : "000000");
        click(screen.findViewById(R.id.btn_verify));
        assertEquals("Invalid OTP", TestSupport.toast());
        assertNull(TestSupport.nextStarted());

        otp.setText(code);
        click(screen.findViewById(R.id.btn_verify));
        // The right code opens the registration form and passes the verified number as mob_no.
        Intent next = TestSupport.nextStarted();
        assertEquals(RagistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9000011111", next.getStringExtra("mob_no"));
    }

    @Test
    public void registeredMobileIsRefusedByTheServer() {
        sendOtp("9876543210");
        await("the server's refusal", () -> "This mobile number is already registered".equals(TestSupport.toast()));
    }

    @Test
    public void otpFromTheSmsRetrieverFillsTheField() {
        // A successful retrieval broadcast fills the field with the 6-digit code taken from the
        // message text.
        TestSupport.broadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS, null))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> 482913 is your OTP for Easy2Way. FA+9qCX9VSu"));
        await("the code", () -> otp.getText().toString().equals("482913"));

        // A TIMEOUT status without a message only shows a toast.
        TestSupport.broadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT, null)));
        await("the time-out", () -> "Time Out.Please Try Again".equals(TestSupport.toast()));
    }
}
