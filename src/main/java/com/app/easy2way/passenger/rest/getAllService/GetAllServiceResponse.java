/*
 * Lists served cities, each as a city id and name string, inside the shared success envelope; data
 * is null when absent.
 */
package com.app.easy2way.passenger.rest.getAllService;

import com.app.easy2way.passenger.rest.BaseResponse;
import java.util.List;

public class GetAllServiceResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cityId;
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
