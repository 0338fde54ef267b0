/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): a bitmap drawn at a point, turned by its
 * rotation (degrees, anticlockwise) about its anchor (fractions of the bitmap's width and height,
 * default bottom centre). A tap inside the bitmap's (unturned) bounds goes to the map's
 * OnMarkerClickListener. Written for this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private final float rotate;
    private final float anchorX;
    private final float anchorY;

    Marker(LatLng position, BitmapDescriptor icon, float rotate, float anchorX, float anchorY) {
        this.position = position;
        this.icon = icon;
        this.rotate = rotate;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Where the bitmap lies in the map view, or null when there is nothing to draw. */
    RectF bounds(Projection projection, Context context) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(context);
        if (bitmap == null || position == null)
            return null;
        Point p = projection.toScreenLocation(position);
        float left = p.x - anchorX * bitmap.getWidth();
        float top = p.y - anchorY * bitmap.getHeight();
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        RectF r = bounds(projection, context);
        if (r == null)
            return;
        Point p = projection.toScreenLocation(position);
        canvas.save();
        canvas.rotate(-rotate, p.x, p.y);
        canvas.drawBitmap(icon.getBitmap(context), r.left, r.top, null);
        canvas.restore();
    }
}
