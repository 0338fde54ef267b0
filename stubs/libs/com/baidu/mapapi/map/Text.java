/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): a text label drawn at a point on a coloured
 * box. Alignment codes: horizontal 1 = box starts at the point (text to its right), 2 = box ends
 * at the point, other = centred; vertical 8 = box top at the point, 16 = box bottom at the point,
 * other = centred. Written for this project from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {

    private static final int PADDING = 4;

    private final String text;
    private final LatLng position;
    private final int bgColor;
    private final int fontColor;
    private final int fontSize;
    private final int alignX;
    private final int alignY;

    Text(String text, LatLng position, int bgColor, int fontColor, int fontSize, int alignX, int alignY) {
        this.text = text == null ? "" : text;
        this.position = position;
        this.bgColor = bgColor;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.alignX = alignX;
        this.alignY = alignY;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        if (position == null)
            return;
        Point p = projection.toScreenLocation(position);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float boxW = paint.measureText(text) + 2 * PADDING;
        float boxH = fm.descent - fm.ascent + 2 * PADDING;
        float left = alignX == 1 ? p.x : alignX == 2 ? p.x - boxW : p.x - boxW / 2;
        float top = alignY == 8 ? p.y : alignY == 16 ? p.y - boxH : p.y - boxH / 2;
        paint.setColor(bgColor);
        canvas.drawRect(left, top, left + boxW, top + boxH, paint);
        paint.setColor(fontColor);
        canvas.drawText(text, left + PADDING, top + PADDING - fm.ascent, paint);
    }
}
