/*
 * Lists packages under data. Each DataBean gives id, name, validity, price and number of rides as
 * read-only strings.
 */
package com.app.easy2way.passenger.rest.getSubscriptions;

import com.app.easy2way.passenger.rest.BaseResponse;
import java.util.List;

public class GetAllSubResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * MySubscriptionResponse.DataBean extends this class without adding fields, so a change here
     * changes both the package list and the bought-package list.
     */
    public static class DataBean {
        private String packageId;
        private String packageName;
        private String packageValidity;
        private String packagePrice;
        private String packageNumberOfRides;

        public String getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageValidity() {
            return packageValidity;
        }

        public String getPackagePrice() {
            return packagePrice;
        }

        public String getPackageNumberOfRides() {
            return packageNumberOfRides;
        }
    }
}
