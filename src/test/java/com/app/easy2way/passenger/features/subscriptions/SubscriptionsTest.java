/*
 * Robolectric tests of buying a subscription package, each starting from a fresh backend with
 * customer cust1 logged in. Both tests go through shopForABikePackage: from the empty My
 * subscriptions list, through the shop's region and vehicle-type spinners, to the details of the
 * one Kolkata bike package. Each screen is opened from the intent the previous screen started, so
 * every step depends on the one before. Buying with the wallet must reach home and list the
 * package, whose details then open view-only. Buying by card must open the Braintree drop-in
 * screen and end unpaid.
 */
package com.app.easy2way.passenger.features.subscriptions;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;
import com.app.easy2way.passenger.features.home.HomeActivity;
import com.braintreepayments.api.dropin.DropInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** From My subscriptions through the shop to the details of the Kolkata bike package. */
    private SubscriptionDetailActivity shopForABikePackage() {
        BoughtSubscriptionActivity mine = Robolectric.buildActivity(BoughtSubscriptionActivity.class).setup().get();
        // With nothing bought yet, the list screen is expected to report it with this toast before
        // the shop icon is used.
        await("no subscriptions yet", () -> "You have no subscriptions".equals(TestSupport.toast()));
        click(mine.findViewById(R.id.iv_shop));
        ChooseSubscription shop = TestSupport.open(TestSupport.nextStarted());
        Spinner regions = shop.findViewById(R.id.spinner_region), types = shop.findViewById(R.id.spinner_vehicle_type_selection);
        // The shop must offer two regions and three vehicle types; with Kolkata at position 0,
        // choosing type position 1 is expected to list only Bike Monthly 30.
        await("regions and vehicle types", () -> regions.getCount() == 2 && types.getCount() == 3);
        assertEquals("Kolkata", regions.getItemAtPosition(0));
        types.setSelection(1);
        click(shop.findViewById(R.id.submit_btn));
        RecyclerView packages = shop.findViewById(R.id.rcv_subscription);
        await("the packages", () -> TestSupport.rows(packages).size() == 1);
        assertEquals("Bike Monthly 30", ((TextView) TestSupport.rows(packages).get(0).findViewById(R.id.packg_name)).getText().toString());
        click(TestSupport.rows(packages).get(0));
        Intent details = TestSupport.nextStarted();
        // Buynow "1" marks details opened from the shop for buying; the bought list sends "0"
        // instead (see the wallet test), and there the buy button and payment mode are hidden.
        assertEquals("1", details.getStringExtra("Buynow"));
        SubscriptionDetailActivity screen = TestSupport.open(details);
        // The price of ₹499 and the 30 rides must come from the backend's package.
        await("the package details", () -> text(screen, R.id.tv_price).equals("₹499"));
        assertEquals("30", text(screen, R.id.tv_rides));
        return screen;
    }

    @Test
    public void buyWithTheWalletThenItIsListedViewOnly() {
        SubscriptionDetailActivity screen = shopForABikePackage();
        click(screen.findViewById(R.id.tv_payment_mode_Change));
        // The cash option must be hidden in the payment-mode dialog when paying for a
        // subscription.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.layout_cash).getVisibility());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_DOTWallet));
        click(screen.findViewById(R.id.btn_buy));
        // A wallet purchase must both start home and leave the success toast.
        assertEquals(HomeActivity.class.getName(), TestSupport.awaitStarted("home").getComponent().getClassName());
        assertEquals("Subscription bought", TestSupport.toast());

        // A second list screen, built fresh, must now show exactly the one bought package.
        BoughtSubscriptionActivity mine = Robolectric.buildActivity(BoughtSubscriptionActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.rcv_subscription);
        await("the bought package", () -> TestSupport.rows(list).size() == 1);
        click(TestSupport.rows(list).get(0));
        Intent details = TestSupport.nextStarted();
        assertEquals("0", details.getStringExtra("Buynow"));
        SubscriptionDetailActivity viewOnly = TestSupport.open(details);
        assertEquals(View.GONE, viewOnly.findViewById(R.id.btn_buy).getVisibility());
        assertEquals(View.GONE, viewOnly.findViewById(R.id.ll_payment_mode).getVisibility());
    }

    @Test
    public void cardPurchaseIsLeftUnpaid() {
        SubscriptionDetailActivity screen = shopForABikePackage();
        click(screen.findViewById(R.id.tv_payment_mode_Change));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_card));
        click(screen.findViewById(R.id.btn_buy));
        // The intent is only peeked, so it is still in place when roundTrip runs below.
        assertEquals(DropInActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The empty lambda sets nothing for the payment; the drop-in screen in this build answers
        // RESULT_CANCELED, which the detail screen must report as Payment Cancelled.
        TestSupport.roundTrip(screen, payment -> { });
        await("the unpaid answer", () -> "Payment Cancelled".equals(TestSupport.toast()));
    }
}
