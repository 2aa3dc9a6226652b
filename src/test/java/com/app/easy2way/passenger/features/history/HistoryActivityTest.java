/*
 * Checks the ride history list and its receipt screen. Setup leaves cust1 with one completed
 * booking and one cancelled booking, so the list test can compare a fare row with a cancelled row,
 * open the completed ride's receipt and ask for its invoice by email. A second test binds one
 * adapter row twice to check that a reused row drops the previous ride's vehicle icon.
 */
package com.app.easy2way.passenger.features.history;

import static com.app.easy2way.passenger.TestSupport.await;
import static com.app.easy2way.passenger.TestSupport.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.easy2way.passenger.R;
import com.app.easy2way.passenger.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * Booking ids from setup: completed is compared with the receipt's extra, and cancelled is the
     * one sent to the cancel endpoint.
     */
    private String completed, cancelled;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn("cust1");
        completed = TestSupport.bookingIn("rideCompleted");
        // Created as customerAccepted and then cancelled through the customer cancel endpoint with
        // a reason, so history holds it as a cancelled ride.
        cancelled = TestSupport.bookingIn("customerAccepted");
        TestSupport.post("api/customer-booking/cancel", "{\"bookingId\":\"" + cancelled + "\",\"cancellationReason\":\"The driver is too late\"}");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the row's icon bitmap was decoded from, read through
     * Robolectric's bitmap shadow, or 0 when the image holds no BitmapDrawable, as when no icon is
     * set at all.
     */
    private static int iconOf(HistoryListAdapter.ViewHolder row) {
        android.graphics.drawable.Drawable icon = row.iv_car_type.getDrawable();
        return icon instanceof android.graphics.drawable.BitmapDrawable
                ? org.robolectric.Shadows.shadowOf(((android.graphics.drawable.BitmapDrawable) icon).getBitmap()).getCreatedFromResId() : 0;
    }

    @Test
    public void aRowReusedForACarRideShowsNoBike() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        java.util.ArrayList<com.app.easy2way.passenger.rest.bookingHistory.BookingHistoryResponse.DataBean> rides = new java.util.ArrayList<>();
        // Two rides that differ only in transport type, built from JSON with Gson so every other
        // field stays unset.
        for (String type : new String[]{"Bike", "Car"}) {
            rides.add(new com.google.gson.Gson().fromJson("{\"transportType\":\"" + type + "\",\"status\":\"rideCompleted\"}",
                    com.app.easy2way.passenger.rest.bookingHistory.BookingHistoryResponse.DataBean.class));
        }
        HistoryListAdapter adapter = new HistoryListAdapter(history, rides);
        HistoryListAdapter.ViewHolder row = adapter.onCreateViewHolder(history.findViewById(R.id.rcv_booking_history), 0);
        // The same holder is bound to the bike ride and then to the car ride, as a reused row
        // would be; the icon is awaited because it may be set after the bind returns.
        adapter.onBindViewHolder(row, 0);
        await("the bike", () -> iconOf(row) == R.drawable.ic_ebike_active);
        adapter.onBindViewHolder(row, 1);
        await("the car", () -> iconOf(row) == R.drawable.ic_car);
    }

    @Test
    public void historyMarksCancelledRidesAndOpensAReceipt() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rcv_booking_history);
        // Two rows are expected: setup's completed ride first and its cancelled ride second.
        await("the rides", () -> TestSupport.rows(list).size() == 2);
        List<View> rows = TestSupport.rows(list);
        // The completed ride shows its fare and hides the cancelled mark; the cancelled ride does
        // the reverse.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.total_fare).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tv_Cancelled).getVisibility());
        assertEquals("₹29", text(rows.get(0), R.id.total_fare));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.total_fare).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.tv_Cancelled).getVisibility());
        assertEquals("Park Street", text(rows.get(0), R.id.source_address));

        // Tapping the completed row must start the receipt with that booking's id under BookingId,
        // and the receipt is then opened from that same intent.
        click(rows.get(0));
        Intent receipt = TestSupport.nextStarted();
        assertEquals(completed, receipt.getStringExtra("BookingId"));
        HistoryDetailsActivity details = TestSupport.open(receipt);
        await("the receipt", () -> ((TextView) details.findViewById(R.id.tv_price)).getText().toString().equals("₹29"));
        assertEquals("Victoria Memorial", ((TextView) details.findViewById(R.id.dest_add)).getText().toString());
        assertEquals("Hero Optima", ((TextView) details.findViewById(R.id.tv_bike_make_model)).getText().toString());
        click(details.findViewById(R.id.btn_EmailInvoice));
        await("the invoice message", () -> "The invoice has been sent to ravi.kumar@example.com".equals(TestSupport.toast()));
    }
}
