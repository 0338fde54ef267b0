/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): the point a reverse geocode asks about.
 * Written for this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
