/*
 * Robolectric tests that drive the login screen through its fields and buttons, then check what
 * follows: field errors, toasts, the next started activity, values saved in shared preferences and
 * the customer state the test backend reports. setUp calls TestSupport.backend() and opens a fresh
 * LoginActivity, so no test shares a screen with another. errorAfterLogin and forgotPassword fill
 * fields, click and read back the outcome. The social sign-in tests answer a confirmation screen
 * through roundTrip. Server-driven results are read with await or awaitStarted, because they
 * appear after the click has returned.
 */
package com.app.easy2way.passenger.features.login;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.awaitStarted;
import static com.app.easy2way.passenger.TestSupport.click;
import static com.app.easy2way.passenger.TestSupport.roundTrip;
import static com.app.easy2way.passenger.TestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.features.registration.RegistrationOtpActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        login = TestSupport.open(LoginActivity.class);
    }

    /**
     * Types both fields, clicks login and returns the error text on the given field, or null if
     * that field has none; callers that expect a server answer ignore the return value.
     */
    private String errorAfterLogin(String mobile, String password, int field) {
        ((EditText) login.findViewById(R.id.edt_mob)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_pass)).setText(password);
        click(login.findViewById(R.id.btn_login));
        CharSequence error = ((EditText) login.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void loginWithMobileAndPassword() {
        // Local checks in order: empty mobile, a mobile shorter than 10 digits, empty password,
        // then a password of exactly 5 characters, which is refused because the rule needs more
        // than 5.
        assertEquals("Enter mobile number", errorAfterLogin("", "secret123", R.id.edt_mob));
        assertEquals("Mobile number must be 10 digits", errorAfterLogin("98765", "secret123", R.id.edt_mob));
        assertEquals("Enter password", errorAfterLogin("9876543210", "", R.id.edt_pass));
        assertEquals("Password must be bigger than 5 digits", errorAfterLogin("9876543210", "12345", R.id.edt_pass));

        // A well-formed but wrong password passes every local check, so the refusal comes from the
        // server as a toast, and nextStarted being null shows no screen was opened.
        errorAfterLogin("9876543210", "wrong-password", R.id.edt_pass);
        await("the server's refusal", () -> "Wrong password".equals(TestSupport.toast()));
        assertNull(TestSupport.nextStarted());

        // Correct credentials: success is read from the started Home intent and the id, type and
        // image URL stored in preferences.
        errorAfterLogin("9876543210", "secret123", R.id.edt_pass);
        assertEquals(HomeActivity.class.getName(), awaitStarted("home").getComponent().getClassName());
        assertEquals("cust1", SharedPrefHelper.getSharedPreferencesString(login, "user_id", ""));
        assertEquals("NORMAL", SharedPrefHelper.getSharedPreferencesString(login, "user_type", ""));
        assertEquals(TestSupport.BASE + "uploads/cust1.png", SharedPrefHelper.getSharedPreferencesString(login, "user_image", ""));
        // Takes the deviceToken of the first customer in the backend's "state" console and
        // compares it with the device's Firebase token.
        String sentToken = TestSupport.console("state", "").getAsJsonArray("customers").get(0).getAsJsonObject().get("deviceToken").getAsString();
        assertEquals("login sends the push token", FirebaseInstanceId.getInstance().getToken(), sentToken);
    }

    @Test
    public void facebookSignInOfAKnownAccountOpensHome() {
        // The Facebook icon opens a confirmation screen; roundTrip hands it to the lambda, which
        // presses "Sign in", and the account the backend knows as cust2 is stored with type
        // FACEBOOK.
        click(login.findViewById(R.id.iv_fb));
        roundTrip(login, confirm -> click(viewWithText(confirm, "Sign in")));
        assertEquals(HomeActivity.class.getName(), awaitStarted("home").getComponent().getClassName());
        assertEquals("cust2", SharedPrefHelper.getSharedPreferencesString(login, "user_id", ""));
        assertEquals("FACEBOOK", SharedPrefHelper.getSharedPreferencesString(login, "user_type", ""));
    }

    @Test
    public void googleSignInOfAnUnknownAccountOpensOtpWithItsData() {
        // An unknown Google account is not logged in but sent to the OTP screen, carrying its
        // SocialDataBean under the "s_bean" extra.
        click(login.findViewById(R.id.iv_google));
        roundTrip(login, confirm -> click(viewWithText(confirm, "Sign in")));
        Intent otp = awaitStarted("the OTP screen");
        assertEquals(RegistrationOtpActivity.class.getName(), otp.getComponent().getClassName());
        SocialDataBean bean = (SocialDataBean) otp.getSerializableExtra("s_bean");
        assertEquals("GOOGLE", bean.getType());
        assertEquals("107700112233", bean.getGoogle_id());
        assertEquals("Asha", bean.getFirst_name());
        assertEquals("asha.verma@example.com", bean.getEmail());
    }

    @Test
    public void cancelledGoogleSignInAsksAgain() {
        click(login.findViewById(R.id.iv_google));
        // Cancelling the confirmation opens nothing and only shows a toast asking to try again.
        roundTrip(login, confirm -> click(viewWithText(confirm, "Cancel")));
        assertEquals("Press again to sign in with google", TestSupport.toast());
    }

    /**
     * Opens the forgot-password dialog, types the email, presses the positive button and returns
     * the message of the next dialog; the wait compares against the form dialog because it stays
     * the latest one until the answer arrives.
     */
    private String forgotPassword(String email) {
        click(login.findViewById(R.id.forget_password));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_email)).setText(email);
        click(dialog.findViewById(android.R.id.button1));
        await("the server's answer", () -> ShadowDialog.getLatestDialog() != dialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        // A registered and an unregistered address both produce an answer dialog, and its message
        // is the server's text for each case.
        assertEquals("A link to reset your password has been sent to ravi.kumar@example.com", forgotPassword("ravi.kumar@example.com"));
        assertEquals("No account is registered with nobody@example.com", forgotPassword("nobody@example.com"));
    }
}
