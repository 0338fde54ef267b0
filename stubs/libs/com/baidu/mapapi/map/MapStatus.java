/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): what the map shows, its centre (target) and
 * zoom level. Written for this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    boolean sameAs(MapStatus other) {
        return other != null && target.equals(other.target) && zoom == other.zoom;
    }

    /** A target or zoom left unset keeps the map's current one when the status is applied. */
    public static final class Builder {

        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
