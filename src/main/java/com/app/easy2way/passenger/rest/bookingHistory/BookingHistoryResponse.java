/*
 * A customer's past bookings as a list of summaries; each entry holds the booking id, its date and
 * time, fare, pickup and drop addresses, transport type, crn and status.
 */
package com.app.easy2way.passenger.rest.bookingHistory;

import com.app.easy2way.passenger.rest.BaseResponse;
import java.util.List;

public class BookingHistoryResponse extends BaseResponse {
    /**
     * Null when the reply has no data key; Gson leaves it unset.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bookingId;
        /**
         * Every value, fare and time included, is a String taken as the server sent it, with no
         * parsing here.
         */
        private String bookingDateTime;
        private String totalFare;
        private String pickupAddress;
        private String dropAddress;
        private String transportType;
        private String crn;
        private String status;

        public String getBookingId() {
            return bookingId;
        }

        public String getBookingDateTime() {
            return bookingDateTime;
        }

        public String getTotalFare() {
            return totalFare;
        }

        public String getPickupAddress() {
            return pickupAddress;
        }

        public String getDropAddress() {
            return dropAddress;
        }

        public String getTransportType() {
            return transportType;
        }

        public String getCrn() {
            return crn;
        }

        public String getStatus() {
            return status;
        }
    }
}
