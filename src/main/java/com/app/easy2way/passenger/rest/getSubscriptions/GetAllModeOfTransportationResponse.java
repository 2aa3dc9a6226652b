/*
 * Lists transportation modes under data, each a read-only id and name pair; the list itself may be
 * null.
 */
package com.app.easy2way.passenger.rest.getSubscriptions;

import com.app.easy2way.passenger.rest.BaseResponse;
import java.util.List;

public class GetAllModeOfTransportationResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
