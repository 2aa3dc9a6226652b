/*
 * Wraps one booking record under data on top of BaseResponse. DataBean keeps every value of the
 * booking as a String behind a read-only getter, including coordinates, fares and vehicle details.
 * Nothing in these classes sets or checks a field, so any getter can return null, and the caller
 * must parse numbers.
 */
package com.app.easy2way.passenger.rest.getLastBookingDetails;

import com.app.easy2way.passenger.rest.BaseResponse;

public class GetLastBookingDetailsResponse extends BaseResponse {
    /**
     * Null whenever no data object was filled in, so check it before reading the booking.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * No code in this class assigns its fields, so each getter returns null unless the field was
     * filled from outside it.
     */
    public static class DataBean {
        private String bookingStatus;
        private String driverRating;
        private String paymentStatus;
        private String driverId;
        private String bookingId;
        /**
         * Positions come as decimal strings in lat/lng pairs: driver, then customer, then the
         * trip's source and drop. Converting them with Double.parseDouble throws on null or
         * non-numeric text.
         */
        private String driverLat;
        private String driverLng;
        private String customerLat;
        private String customerLng;
        private String sourceLat;
        private String sourceLng;
        private String dropLat;
        private String dropLng;
        private String transportationId;
        private String rideFare;
        private String crn;
        private String sourceLocation;
        private String destLocation;
        private String vehicleMake;
        private String vehicleModel;
        private String vehicleColor;
        private String vehicleRegNumber;
        /**
         * The fare parts extraCharge, tax, roundOff and totalFare are separate strings. No code
         * here adds them up or checks that totalFare agrees with rideFare plus the others.
         */
        private String extraCharge;
        private String tax;
        private String roundOff;
        private String totalFare;
        private String paymentMode;
        private String cancellationCharge;

        public String getBookingStatus() {
            return bookingStatus;
        }

        public String getDriverRating() {
            return driverRating;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public String getDriverId() {
            return driverId;
        }

        public String getBookingId() {
            return bookingId;
        }

        public String getDriverLat() {
            return driverLat;
        }

        public String getDriverLng() {
            return driverLng;
        }

        public String getCustomerLat() {
            return customerLat;
        }

        public String getCustomerLng() {
            return customerLng;
        }

        public String getSourceLat() {
            return sourceLat;
        }

        public String getSourceLng() {
            return sourceLng;
        }

        public String getDropLat() {
            return dropLat;
        }

        public String getDropLng() {
            return dropLng;
        }

        public String getTransportationId() {
            return transportationId;
        }

        public String getRideFare() {
            return rideFare;
        }

        public String getCrn() {
            return crn;
        }

        public String getSourceLocation() {
            return sourceLocation;
        }

        public String getDestLocation() {
            return destLocation;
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

        public String getVehicleRegNumber() {
            return vehicleRegNumber;
        }

        public String getExtraCharge() {
            return extraCharge;
        }

        public String getTax() {
            return tax;
        }

        public String getRoundOff() {
            return roundOff;
        }

        public String getTotalFare() {
            return totalFare;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getCancellationCharge() {
            return cancellationCharge;
        }
    }
}
