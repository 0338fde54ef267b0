/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): turns points into map view pixels and back.
 * A plain linear projection: the status target is at the view's centre, and both axes use
 * 360 / (256 * 2^zoom) degrees per pixel, y growing southwards. Written for this project from its
 * callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, status.zoom));
    }

    public Point toScreenLocation(LatLng point) {
        double perPixel = degreesPerPixel();
        long x = Math.round(width / 2.0 + (point.longitude - status.target.longitude) / perPixel);
        long y = Math.round(height / 2.0 - (point.latitude - status.target.latitude) / perPixel);
        return new Point((int) x, (int) y);
    }

    public LatLng fromScreenLocation(Point point) {
        double perPixel = degreesPerPixel();
        double lng = status.target.longitude + (point.x - width / 2.0) * perPixel;
        double lat = status.target.latitude - (point.y - height / 2.0) * perPixel;
        return new LatLng(lat, lng);
    }
}
