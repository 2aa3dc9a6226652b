/*
 * Lists reviews under data, each with an id read through get_id and a review text.
 */
package com.app.easy2way.passenger.rest.reviews;

import com.app.easy2way.passenger.rest.BaseResponse;
import java.util.List;

public class GetReviewsResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String _id;
        private String reviewText;

        public String get_id() {
            return _id;
        }

        public String getReviewText() {
            return reviewText;
        }
    }
}
