/*
 * Checks FavApi: all favourite vehicles with and without positions, and a search by plate text.
 * All three replies use what 24 with a Bundle holding the total and the rows.
 */
package zyt.v3.android.v3.api;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import org.junit.Test;

import zyt.v3.android.pojo.VehicleInfo;

/**
 * FavApi：收藏的车辆（带位置与不带位置）、在收藏中搜索。
 */
public class FavApiTest extends ApiCase {

    @Test
    public void favouritesWithPositionsAndSearch() {
        session("admin", "123456");
        FavApi.getAllFavsVehiclesWithLatlng(context, handler);
        Message m = next(24);
        assertEquals(3, total(m));
        VehicleInfo first = (VehicleInfo) rows(m).get(0);
        assertEquals("1001", first.getVehicleId());
        // Only this variant is checked for a latitude; getAllFavsVehicles below is checked only
        // for its total.
        assertEquals(39.9135, first.getLat1(), 1e-9);

        FavApi.searchVehicleByFavs(context, handler, "B1000");
        m = next(24);
        // Of the favourites, only 京B10001 contains B1000, so the total is 1.
        assertEquals(1, total(m));
        assertEquals("京B10001", ((VehicleInfo) rows(m).get(0)).getVehiclePlate());
        FavApi.getAllFavsVehicles(context, handler);
        assertEquals(3, total(next(24)));
    }
}
