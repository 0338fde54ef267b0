/*
 * Checks that the favourites screen (tile 1) draws one map marker per favourite vehicle returned
 * by FavApi, and that a marker's info window leads to the vehicle's replay tab. Expected plates
 * come from a direct Api call. Both sides go into sorted sets, so marker order does not matter.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;


import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.v3.api.FavApi;

public class MyFavsActivityTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void favouritesAreMarkersWhoseReplayButtonOpensTheReplayTab() {
        MainActivity main = loginAsCompany();
        MyFavsActivity screen = openTile(main, 1);

        // The handler keeps whatever message arrives first, without checking its what code.
        Bundle[] reply = new Bundle[1];
        FavApi.getAllFavsVehiclesWithLatlng(screen, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = (Bundle) msg.obj;
            }
        });
        waitFor(() -> reply[0] != null);
        // Duplicate plates would count once in the sets, while the marker wait below compares
        // against the set's size.
        Set<String> favs = new TreeSet<>();
        for (VehicleInfo v : (List<VehicleInfo>) reply[0].getParcelableArrayList("data").get(0))
            favs.add(v.getVehiclePlate());
        // An empty favourites list would make the marker checks pass with nothing drawn.
        assertFalse(favs.isEmpty());
        MapView mapView = screen.findViewById(R.id.mapview);
        BaiduMap map = mapView.getMap();
        waitFor(() -> map.getMarkers().size() == favs.size());
        Set<String> shown = new TreeSet<>();
        for (Marker m : map.getMarkers())
            shown.add(((VehicleInfo) m.getExtraInfo().getSerializable("vehicleFavData")).getVehiclePlate());
        assertEquals(favs, shown);

        Marker marker = map.getMarkers().get(0);
        // The marker's map position is projected to pixels so that tapAt hits it. The tap opens
        // the info window, whose replay button is then looked up under the MapView.
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        mapView.tapAt(p.x, p.y);
        mapView.findViewById(R.id.btn_replay).performClick();
        Intent intent = nextStarted(screen);
        assertEquals(VehicleInfoActivity.class.getName(), intent.getComponent().getClassName());
        // Tab index 2 of the details screen is the replay tab; the default of 0 would fail this
        // check if the extra were missing.
        assertEquals(2, intent.getIntExtra("tabIndex", 0));
        assertEquals(((VehicleInfo) marker.getExtraInfo().getSerializable("vehicleFavData")).getVehicleId(),
                intent.getStringExtra("vehicleId"));

        // A tap at the map's bottom-left pixel closes the info window, so its replay button is no
        // longer in the view tree.
        mapView.tapAt(0, mapView.getHeight() - 1);
        assertNull(mapView.findViewById(R.id.btn_replay));
    }
}
