/*
 * Checks GroupApi: fleet totals and online rate, the group list, one group's vehicles with paging,
 * online/offline filters and sort orders, and searches by group name or plate. Replies are checked
 * in request order through next. The page size set in ParamsUtils stays in effect for every later
 * list request in the same test.
 */
package zyt.v3.android.v3.api;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import org.junit.Test;

import java.util.List;

import zyt.v3.android.pojo.GroupInfo;
import zyt.v3.android.pojo.SearchPojo;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.pojo.VehicleTotalStatus;
import zyt.v3.android.utils.ParamsUtils;

/**
 * GroupApi：总数与在线率、车组列表、按组的车辆列表（分页与筛选）、搜索。
 */
public class GroupApiTest extends ApiCase {

    @Test
    public void totalsGroupsAndSearch() {
        session("admin", "123456");
        GroupApi.getVehicleStatus(context, handler);
        // All figures are strings; the online rate is 6 of 10 online, sent as the percentage "60".
        VehicleTotalStatus status = (VehicleTotalStatus) next(6).obj;
        assertEquals("10", status.getTotal());
        assertEquals("6", status.getOnline());
        assertEquals("4", status.getOffline());
        assertEquals("60", status.getOnlineLv());

        GroupApi.getGroupListData(context, handler, 1);
        @SuppressWarnings("unchecked")
        List<GroupInfo> groups = (List<GroupInfo>) next(8).obj;
        assertEquals(3, groups.size());
        assertEquals("一车队", groups.get(0).getGroupName());
        assertEquals("3", groups.get(0).getOnlineCount());
        assertEquals("5", groups.get(0).getTotalCount());
        // 名称中的空格不影响解析
        assertEquals("三车队 外协", groups.get(2).getGroupName());

        GroupApi.searchVehicleData(context, handler, "二车队");
        @SuppressWarnings("unchecked")
        List<SearchPojo> found = (List<SearchPojo>) next(177).obj;
        // A search by group name returns that group's vehicles under what 177, with the remark
        // made of plate and group name in parentheses.
        assertEquals(3, found.size());
        assertEquals("1006", found.get(0).getVehicleId());
        assertEquals("京B10001(二车队)", found.get(0).getRemark());
    }

    @Test
    public void vehicleListPagesAndFilters() {
        session("admin", "123456");
        // With 2 rows per page, page 2 of group 1's 5 vehicles holds the third and fourth by
        // plate.
        ParamsUtils.setPageSize(context, 2);
        // 按车牌排序的第 2 页
        GroupApi.getVehicleListByGroup(context, handler, "1", 2, 0, 1, 0);
        Message m = next(16);
        assertEquals(5, total(m));
        List<VehicleInfo> page = rows(m);
        assertEquals(2, page.size());
        assertEquals("京A34567", page.get(0).getVehiclePlate());
        assertEquals("京A45678", page.get(1).getVehiclePlate());

        // 只看在线，最新上报在前
        GroupApi.getVehicleListByGroup(context, handler, "1", 1, 1, 0, 1);
        m = next(16);
        // total counts all 3 online vehicles in the group, not only the ones on this 2-row page.
        assertEquals(3, total(m));
        assertEquals("1001", ((VehicleInfo) rows(m).get(0)).getVehicleId());
        assertEquals(1, ((VehicleInfo) rows(m).get(0)).getIsOnline());

        // 只看离线
        GroupApi.getVehicleListByGroup(context, handler, "1", 1, 2, 0, 0);
        // 3 online plus 2 offline make up the group's 5 vehicles.
        assertEquals(2, total(next(16)));

        GroupApi.GetVehicleByPlateAndGroupID(context, handler, "B1000", "2", 1, 0, 0, 0);
        m = next(16);
        assertEquals(3, total(m));
        // The move and stop text combines the vehicle's state and its speed.
        assertEquals("行驶 60km/h", ((VehicleInfo) rows(m).get(0)).getMoveAndStopInfo());
    }
}
