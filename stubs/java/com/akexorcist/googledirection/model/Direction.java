// Stand-in for googledirection (not served): a Directions reply.
package com.akexorcist.googledirection.model;

import java.util.List;

public class Direction {
    private String status;
    private List<Route> routes;

    public boolean isOK() {
        return "OK".equals(status);
    }

    public List<Route> getRouteList() {
        return routes;
    }
}
