/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): the map behind a MapView. It keeps the map
 * status (default target 39.915, 116.404, zoom 12), the map type, the overlays and the info
 * window, and calls the listeners: once the view is first laid out, OnMapLoadedCallback and
 * OnMapStatusChangeListener.onMapStatusChangeFinish; later the status listener (start, change,
 * finish) each time setMapStatus/animateMapStatus really change target or zoom. Status changes
 * apply at once (no animation). Written for this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /** Returns whether the tap was handled. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        /** A tap on the map outside every marker, with the tapped point. */
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** The reason passed to onMapStatusChangeStart(status, reason): a change made by the app. */
    private static final int REASON_APP = 3;

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindow infoWindow;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /** Adds a Marker (for MarkerOptions) or a Text (for TextOptions) and returns it. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        view.invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays)
            overlay.map = null;
        overlays.clear();
        hideInfoWindow();
        view.invalidate();
    }

    /** Shows window's view as a child of the MapView (replacing any other info window). */
    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.setInfoView(window == null ? null : window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            infoWindow = null;
            view.setInfoView(null);
        }
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /** A projection of the current status onto the MapView's current size. */
    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null)
            return;
        MapStatus next = update.apply(status, view.getWidth(), view.getHeight());
        if (next.sameAs(status))
            return;
        status = next;
        view.invalidate();
        view.requestLayout();
        OnMapStatusChangeListener listener = statusChangeListener;
        if (loaded && listener != null) {
            listener.onMapStatusChangeStart(next);
            listener.onMapStatusChangeStart(next, REASON_APP);
            listener.onMapStatusChange(next);
            listener.onMapStatusChangeFinish(next);
        }
    }

    /** Called once, after the MapView's first layout with a non-zero size. */
    void onLoaded() {
        if (loaded)
            return;
        loaded = true;
        if (loadedCallback != null)
            loadedCallback.onMapLoaded();
        if (statusChangeListener != null)
            statusChangeListener.onMapStatusChangeFinish(status);
    }

    /** The overlays in drawing order: by zIndex, then in the order they were added. */
    List<Overlay> drawOrder() {
        List<Overlay> list = new ArrayList<>(overlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return list;
    }

    /**
     * A tap at (x, y) in the MapView: to the OnMarkerClickListener for the topmost marker whose
     * bitmap bounds (edges included) hold the point, otherwise to OnMapClickListener.onMapClick with the tapped point.
     */
    void dispatchTap(int x, int y) {
        Projection projection = getProjection();
        List<Overlay> list = drawOrder();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!(list.get(i) instanceof Marker))
                continue;
            Marker marker = (Marker) list.get(i);
            RectF r = marker.bounds(projection, view.getContext());
            // Edges count, so a tap right on the marker's point (its anchor) hits it.
            if (r != null && x >= r.left && x <= r.right && y >= r.top && y <= r.bottom) {
                if (markerClickListener != null)
                    markerClickListener.onMarkerClick(marker);
                return;
            }
        }
        if (mapClickListener != null)
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
    }

    /** Stand-in only, for tests: the markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays)
            if (overlay instanceof Marker)
                markers.add((Marker) overlay);
        return markers;
    }
}
