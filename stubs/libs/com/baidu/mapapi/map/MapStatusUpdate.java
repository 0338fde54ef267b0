/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): a change of the map status, made by
 * MapStatusUpdateFactory and applied by BaiduMap.setMapStatus / animateMapStatus. Written for this
 * project from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The status after this update, from the current one and the map view's size. */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
        if (status != null) {
            LatLng target = status.target != null ? status.target : current.target;
            float zoom = Float.isNaN(status.zoom) ? current.zoom : clamp(status.zoom);
            return new MapStatus(target, zoom);
        }
        if (bounds == null)
            return current;
        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;
        LatLng centre = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
        int w = width > 0 ? width : viewWidth;
        int h = height > 0 ? height : viewHeight;
        if (w <= 0 || h <= 0)
            return new MapStatus(centre, current.zoom);
        // Degrees per pixel needed to fit both spans inside a margin of about a marker's size, so
        // markers at the edges stay whole; the zoom is the largest whole level giving at most that
        // (degrees per pixel = 360 / (256 * 2^zoom)).
        double perPixel = Math.max((ne.longitude - sw.longitude) / Math.max(1, w - 96),
                (ne.latitude - sw.latitude) / Math.max(1, h - 96));
        if (perPixel <= 0)
            return new MapStatus(centre, MAX_ZOOM);
        float zoom = (float) Math.floor(Math.log(360 / (256 * perPixel)) / Math.log(2));
        return new MapStatus(centre, clamp(zoom));
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
