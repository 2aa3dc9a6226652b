/*
 * Returns a booking's outcome under data. It carries ids, the driver's phone, vehicle details, and
 * the driver's position as a nested bean of two doubles.
 */
package com.app.easy2way.passenger.rest.newBooking;

import com.app.easy2way.passenger.rest.BaseResponse;

public class BookCabResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String bookingId;
        private String crn;
        private String driverId;
        private String driverPhone;
        private String vehicleMake;
        private String vehicleModel;
        private String vehicleNumber;
        private String vehicleColor;
        /**
         * May be null, so check it before calling getLat or getLng on it.
         */
        private DriverLocationBean driverLocation;

        public String getBookingId() {
            return bookingId;
        }

        public String getCrn() {
            return crn;
        }

        public String getDriverId() {
            return driverId;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getVehicleMake() {
            return vehicleMake;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public String getVehicleColor() {
            return vehicleColor;
        }

        public DriverLocationBean getDriverLocation() {
            return driverLocation;
        }

        /**
         * These coordinates are primitives, which default to 0.0 when never set. A missing
         * position therefore reads as 0,0 rather than null.
         */
        public static class DriverLocationBean {
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }
        }
    }
}
