/*
 * One service area: its id, city name and a boundary given as a list of latitude and longitude
 * points, all read through getters after Gson fills the fields.
 */
package com.app.easy2way.passenger.rest.getCabServiceArea;

import com.app.easy2way.passenger.rest.BaseResponse;
import java.util.List;

public class GetCabServicAreaResponse extends BaseResponse {
    /**
     * A single object, not a list as in the city reply.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String _id;
        private String city_name;
        private PolygonData lat_lng;

        public String get_id() {
            return _id;
        }

        public String getCity_name() {
            return city_name;
        }

        public PolygonData getLat_lng() {
            return lat_lng;
        }

        public static class PolygonData {
            private List<CoordinatesBean> coordinates;

            public List<CoordinatesBean> getCoordinates() {
                return coordinates;
            }

            public static class CoordinatesBean {
                /**
                 * Primitive doubles, so a point lacking either key reads as 0.0 rather than null.
                 */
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
}
