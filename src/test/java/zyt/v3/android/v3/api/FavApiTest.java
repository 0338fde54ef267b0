package zyt.v3.android.v3.api;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import org.junit.Test;

import zyt.v3.android.pojo.VehicleInfo;

/**
 * FavApi：收藏的车辆（带位置）、加入/移除/是否在内、搜索、清空。
 */
public class FavApiTest extends ApiCase {

    @Test
    public void favouritesChange() {
        session("admin", "123456");
        FavApi.getAllFavsVehiclesWithLatlng(context, handler);
        Message m = next(24);
        assertEquals(3, total(m));
        VehicleInfo first = (VehicleInfo) rows(m).get(0);
        assertEquals("1001", first.getVehicleId());
        assertEquals(39.9135, first.getLat1(), 1e-9);

        FavApi.getFavsContentById(context, handler, "1008");
        assertEquals(0, next(522).obj);
        FavApi.addVehicleToFavs(context, handler, "1008");
        next(25);
        FavApi.getFavsContentById(context, handler, "1008");
        assertEquals(1, next(522).obj);
        FavApi.removeVehicleFromFavs(context, handler, "1001");
        next(32);
        FavApi.searchVehicleByFavs(context, handler, "B1000");
        assertEquals(2, total(next(24)));
        FavApi.getAllFavsVehicles(context, handler);
        assertEquals(3, total(next(24)));

        FavApi.clearAllFavs(context, handler);
        next(523);
        FavApi.getAllFavsVehiclesWithLatlng(context, handler);
        assertEquals(0, total(next(24)));
    }
}
