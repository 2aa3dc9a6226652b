/*
 * Full details of one past booking: route, driver, vehicle and the fare breakdown, under a single
 * data object rather than a list. Gson fills the private fields by their JSON names, and the class
 * offers only getters.
 */
package com.app.easy2way.passenger.rest.bookingHistoryDetails;

import com.app.easy2way.passenger.rest.BaseResponse;

public class BookingHistoryDetailsResposne extends BaseResponse {
    /**
     * Null when the reply carries no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as the server's string; nothing here turns it into an image.
         */
        private String mapImage;
        private String transportType;
        /**
         * The driver picture comes as a relative path and a file name in two fields;
         * ProfileEditActivity joins the same kind of pair for the profile photo by plain
         * concatenation onto BASE_URL.
         */
        private String driverImageRelativePath;
        private String driverImage;
        private String customerName;
        /**
         * Distance, fare and duration are text, so any units or currency stay as the server wrote
         * them.
         */
        private String totalDistanceCovered;
        private String totalFare;
        private String tripDuration;
        private String crn;
        private String startTime;
        private String endTime;
        private String pickupAddress;
        private String dropAddress;
        private String vehicleMake;
        private String vehicleModel;
        private String vehicleColor;
        private String vehicleRegistration;
        /**
         * The breakdown fields are separate strings; no sum is computed here, so subTotal and
         * totalFare are exactly what the server sent.
         */
        private String rideFare;
        private String tax;
        private String roundOff;
        private String subTotal;
        /**
         * The cancellation charge travels with the rest and is null if the reply omits it.
         */
        private String cancellationCharge;

        public String getMapImage() {
            return mapImage;
        }

        public String getTransportType() {
            return transportType;
        }

        public String getDriverImageRelativePath() {
            return driverImageRelativePath;
        }

        public String getDriverImage() {
            return driverImage;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getTotalDistanceCovered() {
            return totalDistanceCovered;
        }

        public String getTotalFare() {
            return totalFare;
        }

        public String getTripDuration() {
            return tripDuration;
        }

        public String getCrn() {
            return crn;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPickupAddress() {
            return pickupAddress;
        }

        public String getDropAddress() {
            return dropAddress;
        }

        public String getVehicleMake() {
            return vehicleMake;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getVehicleColor() {
            return vehicleColor;
        }

        public String getVehicleRegistration() {
            return vehicleRegistration;
        }

        public String getRideFare() {
            return rideFare;
        }

        public String getTax() {
            return tax;
        }

        public String getRoundOff() {
            return roundOff;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public String getCancellationCharge() {
            return cancellationCharge;
        }
    }
}
