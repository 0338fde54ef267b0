/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): the result of a point-to-address search.
 * Written for this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
