package com.app.easy2way.passenger.rest.mySubscriptions;

import com.app.easy2way.passenger.rest.BaseResponse;
import com.app.easy2way.passenger.rest.getSubscriptions.GetAllSubResponse;

import java.util.List;

public class MySubscriptionResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** A bought package, with the fields of a package on sale. */
    public static class DataBean extends GetAllSubResponse.DataBean {
    }
}
