// Stand-in for googledirection (not served): one route of a Directions reply.
package com.akexorcist.googledirection.model;

import java.util.List;

public class Route {
    private List<Leg> legs;

    public List<Leg> getLegList() {
        return legs;
    }
}
