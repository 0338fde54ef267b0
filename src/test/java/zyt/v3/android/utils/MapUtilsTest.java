/*
 * Checks that MapUtils reports the visible corners of a MapView in the map's own screen
 * coordinates when the map sits below another view in its parent.
 */
package zyt.v3.android.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zyt.v3.android.AppTest;

/**
 * 地图可视区域的角点：地图在父布局中有偏移（如标题栏之下）时仍取地图自身的角。
 */
public class MapUtilsTest extends AppTest {

    @Test
    public void cornersOfAnOffsetMapAreItsOwnCorners() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        parent.setOrientation(LinearLayout.VERTICAL);
        // A 50-pixel bar above the map puts the map's top edge at y = 50 in the parent, so corners
        // taken in parent coordinates would be 50 pixels off.
        parent.addView(new View(parent.getContext()), new LinearLayout.LayoutParams(400, 50));
        MapView mapView = new MapView(parent.getContext());
        parent.addView(mapView, new LinearLayout.LayoutParams(400, 550));
        // Without measure and layout the MapView has zero size, and getProjection builds its
        // projection from the view's width and height.
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 600);
        BaiduMap map = mapView.getMap();

        assertEquals(map.getProjection().fromScreenLocation(new Point(0, 0)), MapUtils.getLeftTopPoints(mapView, map));
        // The bottom-right corner is the map's own size, 400 × 550, not the parent's 400 × 600.
        assertEquals(map.getProjection().fromScreenLocation(new Point(400, 550)), MapUtils.getRightBottomPoints(mapView, map));
    }
}
