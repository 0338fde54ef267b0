/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): something drawn on the map (a Marker or a
 * Text), carrying a Bundle of extra info. Written for this project from its callers; not the
 * original SDK.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {

    /** The map holding this overlay; null once removed. */
    BaiduMap map;
    int zIndex;
    private Bundle extraInfo;

    Overlay() {
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null)
            map.removeOverlay(this);
    }

    abstract void draw(Canvas canvas, Projection projection, Context context);
}
