/*
 * Lists car types under data, each DataBean exposing only an id string; the list may be null.
 */
package com.app.easy2way.passenger.rest.modeTransPort;

import com.app.easy2way.passenger.rest.BaseResponse;
import java.util.List;

public class TransportModeResponse extends BaseResponse {
    private List<CarTypeDataBean> data;

    public List<CarTypeDataBean> getData() {
        return data;
    }

    public static class CarTypeDataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
