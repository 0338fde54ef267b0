/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): what BaiduMap.addOverlay takes (MarkerOptions
 * or TextOptions). Written for this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay create();
}
