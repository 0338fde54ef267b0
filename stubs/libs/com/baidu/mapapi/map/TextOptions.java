/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): the settings of a Text label. Colours are
 * ARGB, the font size is in pixels (default 12), align codes as in Text. Written for this project
 * from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {

    private String text;
    private LatLng position;
    private int bgColor;
    private int fontColor = 0xFF000000;
    private int fontSize = 12;
    private int zIndex;
    private int alignX;
    private int alignY;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /** Overlays with a higher zIndex are drawn above the others. */
    public TextOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions align(int alignX, int alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }

    @Override
    Overlay create() {
        Text t = new Text(text, position, bgColor, fontColor, fontSize, alignX, alignY);
        t.zIndex = zIndex;
        return t;
    }
}
