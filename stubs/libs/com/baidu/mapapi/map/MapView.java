/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi): the map view. It draws a plain background
 * (another colour for the satellite type) and each overlay at its projected point, shows the
 * current info window's view as a child at its point (so its buttons take taps), and turns a tap
 * on itself into a marker or map click. There are no tiles and no gestures. Written for this
 * project from its callers; not the original SDK.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private static final int COLOR_NORMAL = 0xFFF2EFE9;
    private static final int COLOR_SATELLITE = 0xFF3B5443;

    private BaiduMap map;
    private View infoView;
    private boolean laidOut;
    private boolean destroyed;
    private float downX;
    private float downY;
    private int tapX = -1;
    private int tapY = -1;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        // Nothing to resume: the stand-in has no tiles or location updates.
    }

    public void onPause() {
        // Nothing to pause.
    }

    /** Drops the overlays and the info window; no callbacks are made afterwards. */
    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    void setInfoView(View view) {
        if (infoView != null)
            removeView(infoView);
        infoView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (infoView != null && window != null && window.position != null) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = infoView.getMeasuredWidth();
            int h = infoView.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y + window.yOffset - h;
            infoView.layout(l, t, l + w, t + h);
        }
        if (!laidOut && getWidth() > 0 && getHeight() > 0) {
            laidOut = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed)
                        map.onLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? COLOR_SATELLITE : COLOR_NORMAL);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.drawOrder())
            overlay.draw(canvas, projection, getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                tapX = (int) event.getX();
                tapY = (int) event.getY();
                performClick();
            }
        }
        return true;
    }

    /** A tap at the last touch point, or at the view's centre when called directly. */
    @Override
    public boolean performClick() {
        super.performClick();
        int x = tapX >= 0 ? tapX : getWidth() / 2;
        int y = tapY >= 0 ? tapY : getHeight() / 2;
        tapX = -1;
        tapY = -1;
        tapAt(x, y);
        return true;
    }

    /**
     * Stand-in only (the touch path uses it; tests may call it): a tap at (x, y) in this view's
     * pixels, e.g. getMap().getProjection().toScreenLocation(marker.getPosition()). A point on
     * the info window is left to it; any other goes to the marker under it or to the map.
     */
    public void tapAt(int x, int y) {
        if (destroyed)
            return;
        if (infoView != null && x >= infoView.getLeft() && x < infoView.getRight()
                && y >= infoView.getTop() && y < infoView.getBottom())
            return;
        map.dispatchTap(x, y);
    }
}
