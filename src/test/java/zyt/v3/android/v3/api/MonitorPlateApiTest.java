/*
 * Checks MonitorApi's query for the vehicles inside a map box. Then, signed in as a plate user,
 * checks PlateApi's vehicle info, address, live data and track replay, and the error returned for
 * another vehicle. Each reply is matched by its what code, in request order.
 */
package zyt.v3.android.v3.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.pojo.VehicleReplayInfo;

/**
 * MonitorApi 的地图范围，PlateApi（车牌用户）的基本信息、实时数据、回放与越权的错误回复。
 */
public class MonitorPlateApiTest extends ApiCase {

    @Test
    public void monitorAnswersTheVehiclesInTheBox() {
        session("admin", "123456");
        // 左上角 (北, 西)，右下角 (南, 东)，与地图同为百度坐标
        MonitorApi.getAllMonitorVehiclesWithLatlng(context, handler, 39.93, 116.40, 39.86, 116.42);
        Message m = next(842);
        assertEquals(3, total(m));
        // The ids go into a set so that the check does not depend on the order the vehicles come
        // back in.
        Set<String> ids = new TreeSet<>();
        for (Object v : rows(m))
            ids.add(((VehicleInfo) v).getVehicleId());
        assertEquals(Set.of("1001", "1002", "1006"), ids);
    }

    @Test
    public void plateUserSeesHisVehicleOnly() {
        session("京A12345", "123456");
        PlateApi.getVehicleInfo(context, handler, "1001");
        VehicleInfo info = (VehicleInfo) next(52).obj;
        assertEquals("京A12345", info.getVehiclePlate());
        assertEquals("张伟", info.getDriverName());
        assertEquals("2016-05-12 10:00:00", info.getInstallTime());

        PlateApi.getVehicleAddress(context, handler, "1001");
        info = (VehicleInfo) next(54).obj;
        // The address reply (what 54) gives the same latitude, 39.9135, that the favourites list
        // gives for vehicle 1001.
        assertEquals(39.9135, info.getLat1(), 1e-9);

        PlateApi.getVehicleData(context, handler, "1001");
        info = (VehicleInfo) next(18).obj;
        assertEquals("45", info.getSpeed());
        assertEquals(1, info.getIsOnline());
        assertEquals(116.3952, info.getLng1(), 1e-9);

        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        // The window is the three hours up to now, written in the yyyy-MM-dd HH:mm:ss form; the
        // last argument is the ignorelbs flag.
        PlateApi.getVehicleReplayData(context, handler, "1001", now.minusHours(3).format(f), now.format(f), "1");
        @SuppressWarnings("unchecked")
        List<VehicleReplayInfo> points = (List<VehicleReplayInfo>) next(2).obj;
        // 10 个点中 1 个仅有基站定位，ignorelbs=1 时不返回
        assertEquals(9, points.size());
        // The first point's receive time sorts as text before the last one's, so the points come
        // in rising time order.
        assertTrue(points.get(0).getRecvTime().compareTo(points.get(8).getRecvTime()) < 0);
        assertEquals(1, points.get(8).getGpsAv());

        PlateApi.getVehicleInfo(context, handler, "1002");
        // Vehicle 1002 does not belong to this plate user, so the info request is answered with
        // what 53 and the message instead of 52.
        assertEquals("车辆不存在或无权查看", next(53).obj);
    }
}
