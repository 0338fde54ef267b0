/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): the result of an address-to-point search. The
 * stand-in never makes one; it exists for the listener's signature. Written for this project from
 * its callers; not the original SDK.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    GeoCodeResult() {
    }
}
