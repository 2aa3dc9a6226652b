/*
 * Fare estimates as a list of transport name and total cost, both kept as the server's strings.
 */
package com.app.easy2way.passenger.rest.approxFare;

import com.app.easy2way.passenger.rest.BaseResponse;
import java.util.List;

public class ApproxFareResponse extends BaseResponse {
    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String transportationName;
        private String totalCost;

        public String getTransportationName() {
            return transportationName;
        }

        public String getTotalCost() {
            return totalCost;
        }
    }
}
