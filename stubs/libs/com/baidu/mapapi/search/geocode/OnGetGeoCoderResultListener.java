/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): receives GeoCoder results. Written for this
 * project from its callers; not the original SDK.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
