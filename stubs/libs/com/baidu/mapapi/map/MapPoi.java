/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): a point of interest of the base map. The
 * stand-in map has none, so OnMapClickListener.onMapPoiClick is never called. Written for this
 * project from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

public class MapPoi {

    MapPoi() {
    }
}
