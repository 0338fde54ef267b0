/*
 * Checks AlarmApi against the server replies: alarm counts per type and a page of alarms, vehicles
 * that have a radius set and how that list changes after setAlarmInfo, and the error message for a
 * vehicle the user may not see. Each request's reply is taken in order with next and checked by
 * its what code.
 */
package zyt.v3.android.v3.api;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import zyt.v3.android.pojo.AlarmInfoPojo;
import zyt.v3.android.pojo.VehicleInfo;

/**
 * AlarmApi：按类型计数与列表、设了半径的车辆、出错的回复。
 */
public class AlarmApiTest extends ApiCase {

    @Test
    public void countsAndListsByType() {
        session("admin", "123456");
        AlarmApi.getAlarmCountByLoginId(context, handler, false);
        // assertEquals(Object, Object) is used here, so the map's keys and values must both be
        // Integer; a Long or String value would fail these checks.
        Map<?, ?> counts = (Map<?, ?>) next(858).obj;
        assertEquals(3, counts.get(3));
        // 不限时间：含 30 天前的一条
        assertEquals(3, counts.get(9));
        assertEquals(2, counts.get(14));
        // 11、18、20 合计在 18 下
        assertEquals(4, counts.get(18));

        // The alarm list comes back under what 859 with the list itself in obj, not wrapped in a
        // Bundle.
        AlarmApi.getAlarmInfoByLoginId(context, handler, 1, 3, false);
        @SuppressWarnings("unchecked")
        List<AlarmInfoPojo> alarms = (List<AlarmInfoPojo>) next(859).obj;
        assertEquals(3, alarms.size());
        assertEquals("京A12345", alarms.get(0).getVehiclePlate());
        assertEquals("超速报警：速度85km/h，限速60km/h", alarms.get(0).getAlarmContent());
    }

    @Test
    public void alarmedVehiclesAndAnErrorReply() {
        session("admin", "123456");
        AlarmApi.setAlarmInfo(context, handler, "1002", "800");
        // The reply to setAlarmInfo is only taken off the queue, so that the next reply read is
        // the vehicle list.
        next(36);
        AlarmApi.getAlarmedVehicle(context, handler, 1, 0, 1, 0);
        // 设了半径的车辆，按车牌排序
        Message m = next(16);
        assertEquals(3, total(m));
        VehicleInfo second = (VehicleInfo) rows(m).get(1);
        assertEquals("京A23456", second.getVehiclePlate());
        // The radius of 800 is the value that setAlarmInfo stored just above.
        assertEquals(800, second.getSituradius());

        AlarmApi.getAlarmVehicleByGroupId(context, handler, "2", 1, 0, 0, 0, 0);
        m = next(16);
        assertEquals(3, total(m));
        assertEquals(1000, ((VehicleInfo) rows(m).get(0)).getSituradius());

        // 不属于该用户的车辆：服务端回复错误码，消息带到 Handler
        AlarmApi.setAlarmInfo(context, handler, "1011", "500");
        // An error gets its own what code (40), and obj carries the server's message text.
        assertEquals("车辆不存在或无权查看", next(40).obj);
    }
}
