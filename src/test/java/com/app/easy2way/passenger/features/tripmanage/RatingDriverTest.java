/*
 * Robolectric tests of the rating screen shown after a ride, opened for a booking in the
 * rideCompleted state with payment mode CASH stored beforehand. setUp waits until the total reads
 * ₹29 and the review spinner holds four choices, so each test starts from a loaded bill. Each test
 * rates, picks a review and submits, and the screen must check its input and then settle by the
 * current mode. Cash and wallet must end on home with a toast. Card must open the Braintree
 * drop-in screen and end unpaid, starting nothing else.
 */
package com.app.easy2way.passenger.features.tripmanage;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.app.easy2way.passenger.util.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@RunWith(RobolectricTestRunner.class)
public class RatingDriverTest {
    private RatingDriver screen;
    private String booking;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
        TestSupport.deviceAt(22.5526, 88.3525, "12 Park Street", "Kolkata");
        // Stored in the application's preferences before the screen is built, so the screen starts
        // in CASH mode.
        SharedPrefHelper.putSharedPreferencesString(org.robolectric.RuntimeEnvironment.getApplication(), "payment_mode", "CASH");
        screen = TestSupport.tripScreen("rideCompleted");
        booking = SharedPrefHelper.getSharedPreferencesString(screen, "booking_id", "");
        await("the bill and the review choices", () -> text(R.id.total_bill).equals("₹29")
                && ((Spinner) screen.findViewById(R.id.spinner)).getCount() == 4);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void rate(float stars) {
        ((MaterialRatingBar) screen.findViewById(R.id.rating_bar)).setRating(stars);
    }

    /**
     * Opens the payment-mode dialog and clicks the option with the given view id, such as
     * R.id.layout_card.
     */
    private void changeModeTo(int choice) {
        click(screen.findViewById(R.id.payment_type_change));
        click(ShadowDialog.getLatestDialog().findViewById(choice));
    }

    @Test
    public void billChecksAndCashPayment() {
        // The parts must add up to the total checked in setUp: 28.02 base plus 1.40 taxes is
        // 29.42, and the -0.42 round-off brings it to ₹29.
        assertEquals("₹28.02", text(R.id.baseFare));
        assertEquals("₹1.40", text(R.id.total_taxes));
        assertEquals("₹-0.42", text(R.id.rounded_off));
        assertEquals("Park Street", text(R.id.tv_sourceAddress));

        // A submit with no rating and no review must be refused with this toast.
        click(screen.findViewById(R.id.submit_btn));
        assertEquals("please give rating & review.", TestSupport.toast());
        Spinner reviews = screen.findViewById(R.id.spinner);
        // Review choice 3 must reveal the free-text box, and a submit with that box empty must set
        // an error on it; choice 0 hides the box again.
        reviews.setSelection(3);
        TestSupport.await("the review box", () -> screen.findViewById(R.id.et_review).getVisibility() == View.VISIBLE);
        rate(4);
        click(screen.findViewById(R.id.submit_btn));
        assertEquals("Enter a Review ", ((EditText) screen.findViewById(R.id.et_review)).getError().toString());
        reviews.setSelection(0);
        TestSupport.await("no review box", () -> screen.findViewById(R.id.et_review).getVisibility() == View.GONE);

        // With four stars and review choice 0 the submit goes through, and cash mode must open
        // home with the pay-cash toast.
        click(screen.findViewById(R.id.submit_btn));
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitStarted("home").getComponent().getClassName());
        assertEquals("Please pay Cash to the Driver", TestSupport.toast());
    }

    @Test
    public void walletPaysAndHomeOpens() {
        changeModeTo(R.id.layout_DOTWallet);
        // The toast confirms the change, so the submit below runs in WALLET mode.
        await("the mode change", () -> "Payment mode changed to WALLET".equals(TestSupport.toast()));
        rate(5);
        click(screen.findViewById(R.id.submit_btn));
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitStarted("home").getComponent().getClassName());
        assertEquals("Paid from your wallet", TestSupport.toast());
    }

    @Test
    public void cardPaymentIsLeftUnpaid() {
        changeModeTo(R.id.layout_card);
        await("the mode change", () -> "Payment mode changed to CARD".equals(TestSupport.toast()));
        rate(3);
        click(screen.findViewById(R.id.submit_btn));
        // The drop-in intent must carry the server's client token, which must start with "token-",
        // under the clientToken extra that DropInRequest.getIntent adds.
        await("the payment screen", () -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivityForResult().intent
                .getComponent().getClassName().equals(com.braintreepayments.api.dropin.DropInActivity.class.getName()));
        assertTrue("the server's client token", org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivityForResult().intent
                .getStringExtra("clientToken").startsWith("token-"));
        // The drop-in screen in this build answers RESULT_CANCELED, so the payment must end as
        // Payment Cancelled and no next screen may be started.
        TestSupport.roundTrip(screen, payment -> { });
        await("the unpaid answer", () -> "Payment Cancelled".equals(TestSupport.toast()));
        assertNull(TestSupport.nextStarted());
    }
}
