/*
 * Wraps one package's details under data. DataBean holds name, price, validity, ride count and
 * fare figures as read-only strings, none of which these classes set or validate.
 */
package com.app.easy2way.passenger.rest.getPackageDetails;

import com.app.easy2way.passenger.rest.BaseResponse;

public class GetPackageDetailsResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String packageId;
        private String packageName;
        /**
         * Price, counts and percentages are text, so a caller comparing or summing them must parse
         * each one and handle null or non-numeric values.
         */
        private String price;
        private String validity;
        private String numberOfRides;
        private String flatFarePerRide;
        private String fareAfter;
        private String timeCharges;
        private String savingsPercentage;

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPrice() {
            return price;
        }

        public String getValidity() {
            return validity;
        }

        public String getNumberOfRides() {
            return numberOfRides;
        }

        public String getFlatFarePerRide() {
            return flatFarePerRide;
        }

        public String getFareAfter() {
            return fareAfter;
        }

        public String getTimeCharges() {
            return timeCharges;
        }

        public String getSavingsPercentage() {
            return savingsPercentage;
        }
    }
}
