/*
 * Tests the real-time monitor map (tile 4). Markers are drawn only for vehicles inside the visible
 * region and a timer redraws them. Tapping a marker opens an info window whose buttons open that
 * vehicle on details tabs 1 to 3, and the map-type and list buttons work. A short refresh interval
 * is stored before login so a redraw can be seen within a waitFor; zooming onto one marker checks
 * that the reload follows the visible region.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;


import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.utils.ParamsUtils;

public class RealTimeMonitorActivityTest extends AppTest {

    @Test
    public void monitorShowsTheVehiclesInViewRefreshesAndOpensTheirDetails() {
        // The monitor interval is stored before the screen opens, so the screen's timer uses it
        // from the first load.
        ParamsUtils.setMonitorRefresh(RuntimeEnvironment.getApplication(), 300);
        MainActivity main = loginAsCompany();
        RealTimeMonitorActivity monitor = openTile(main, 4);
        MapView mapView = monitor.findViewById(R.id.mapview);
        BaiduMap map = mapView.getMap();

        // admin 的 10 辆车中有 8 辆在北京的可视区域内（1005、1010 在外地）
        waitFor(() -> map.getMarkers().size() == 8);
        // Every marker's projected pixel lies within the MapView's bounds, edges included.
        for (Marker m : map.getMarkers()) {
            Point p = map.getProjection().toScreenLocation(m.getPosition());
            assertTrue(p.x >= 0 && p.x <= mapView.getWidth() && p.y >= 0 && p.y <= mapView.getHeight());
        }
        // 定时刷新重新画出标记
        Marker first = map.getMarkers().get(0);
        // Markers are compared by identity. A new object at index 0 shows that a redraw replaced
        // them.
        waitFor(() -> map.getMarkers().get(0) != first);

        // 标记图标可能相互重叠：信息窗显示的是点中的那辆车
        Point p = map.getProjection().toScreenLocation(map.getMarkers().get(0).getPosition());
        mapView.tapAt(p.x, p.y);
        // The plate is read from the info window and then matched against the markers' extras, so
        // the check holds whichever overlapping marker the tap selected.
        String plate = ((TextView) monitor.findViewById(R.id.txt_plate)).getText().toString();
        VehicleInfo vehicle = null;
        for (Marker m : map.getMarkers()) {
            VehicleInfo v = (VehicleInfo) m.getExtraInfo().getSerializable("vehicleMonitorData");
            if (v.getVehiclePlate().equals(plate))
                vehicle = v;
        }
        assertNotNull(vehicle);
        // Order matters: button i must open tab i + 1, so track is 1, replay 2 and setting 3.
        View[] buttons = {monitor.findViewById(R.id.btn_track), monitor.findViewById(R.id.btn_replay), monitor.findViewById(R.id.btn_setting)};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            Intent intent = nextStarted(monitor);
            assertEquals(VehicleInfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(vehicle.getVehicleId(), intent.getStringExtra("vehicleId"));
            assertEquals(i + 1, intent.getIntExtra("tabIndex", -1));
        }

        // The switch button toggles between satellite and normal, so two clicks return to normal.
        monitor.findViewById(R.id.btn_switch).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
        monitor.findViewById(R.id.btn_switch).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMapType());

        monitor.findViewById(R.id.btn_list).performClick();
        assertEquals(MyGroupActivity.class.getName(), nextStarted(monitor).getComponent().getClassName());

        // 放大到一辆车：可视区域（与标记同为百度坐标）内只有它，重新加载后只画它
        LatLng at = map.getMarkers().get(0).getPosition();
        // Zoom 16 centred on one marker shrinks the visible region until the reload draws only
        // that vehicle, found by its exact position.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(at).zoom(16).build()));
        waitFor(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getPosition().equals(at));
    }

    @Test
    public void mapTapClosesTheInfoWindow() {
        RealTimeMonitorActivity monitor = launchMonitorAfterLogin();
        MapView mapView = monitor.findViewById(R.id.mapview);
        BaiduMap map = mapView.getMap();
        waitFor(() -> !map.getMarkers().isEmpty());
        // 地图已居中于该车时，点击不再引起刷新
        Marker marker = map.getMarkers().get(0);
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        // The first tap centres the map on the vehicle and triggers a reload. The new marker
        // object at index 0 shows that it finished.
        mapView.tapAt(p.x, p.y);
        waitFor(() -> !map.getMarkers().isEmpty() && map.getMarkers().get(0) != marker);
        Marker again = map.getMarkers().get(0);
        p = map.getProjection().toScreenLocation(again.getPosition());
        // A second tap on the redrawn marker leaves the info window open; its track button proves
        // it.
        mapView.tapAt(p.x, p.y);
        assertNotNull(monitor.findViewById(R.id.btn_track));

        // A tap near the top-left corner closes the window, removing the track button from the
        // view tree.
        mapView.tapAt(1, 1);
        assertNull(monitor.findViewById(R.id.btn_track));
    }

    private RealTimeMonitorActivity launchMonitorAfterLogin() {
        MainActivity main = loginAsCompany();
        return openTile(main, 4);
    }
}
