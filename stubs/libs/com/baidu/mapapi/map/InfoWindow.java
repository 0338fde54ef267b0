/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): a view shown over the map with its bottom
 * centre at a point, moved down by yOffset pixels (negative = up). Written for this project from
 * its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
