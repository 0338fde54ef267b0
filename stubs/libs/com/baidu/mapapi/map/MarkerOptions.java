/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): the settings of a Marker. Rotation is in
 * degrees, anticlockwise; the anchor is a fraction of the icon's size (default 0.5, 1: bottom
 * centre on the point). Written for this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;
    private float anchorX = 0.5f;
    private float anchorY = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    @Override
    Overlay create() {
        return new Marker(position, icon, rotate, anchorX, anchorY);
    }
}
