/*
 * Adapts the alarm endpoints to AlarmService and returns each Observable untouched. Nothing is
 * sent until a caller subscribes, as the API classes do through HttpHelper.toSubscribe. Every
 * method takes a sorted signature header map, which callers build from the same values they pass
 * as the other arguments. VehicleApi follows this pattern with SecurityUtils.getHeaderList.
 */
package zyt.v3.android.v3.impl;

import java.util.SortedMap;

import rx.Observable;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.v3.AlarmService;

/**
 * 业务类：报警，每个方法交给 HttpHelper 的 Retrofit 实现（每次调用时取，请求地址变化后即生效）
 */
public class AlarmServiceImpl implements AlarmService {

    @Override
    public Observable<HttpResult> getUndoAlarmData(SortedMap<String, String> headMap, String pageindex, String pagesize) {
        // Paging values travel as strings, so callers format the page index and size themselves.
        return HttpHelper.getInstance().create(AlarmService.class).getUndoAlarmData(headMap, pageindex, pagesize);
    }

    @Override
    public Observable<HttpResult> getDoneAlarmData(SortedMap<String, String> headMap, String pageindex, String pagesize) {
        // Same parameters as getUndoAlarmData; only the interface method differs.
        return HttpHelper.getInstance().create(AlarmService.class).getDoneAlarmData(headMap, pageindex, pagesize);
    }

    @Override
    public Observable<HttpResult> setAlarmInfo(SortedMap<String, String> headMap, String vid, String radius) {
        // The only call here that takes radius besides vid.
        return HttpHelper.getInstance().create(AlarmService.class).setAlarmInfo(headMap, vid, radius);
    }

    @Override
    public Observable<HttpResult> removeAlarmInfo(SortedMap<String, String> headMap, String vid) {
        // vid alone identifies the target; doAlarmInfo and getAlarmContent share this shape.
        return HttpHelper.getInstance().create(AlarmService.class).removeAlarmInfo(headMap, vid);
    }

    @Override
    public Observable<HttpResult> doAlarmInfo(SortedMap<String, String> headMap, String vid) {
        return HttpHelper.getInstance().create(AlarmService.class).doAlarmInfo(headMap, vid);
    }

    @Override
    public Observable<HttpResult> getAlarmContent(SortedMap<String, String> headMap, String vid) {
        return HttpHelper.getInstance().create(AlarmService.class).getAlarmContent(headMap, vid);
    }

    @Override
    public Observable<HttpResult> getAlarmedVehicle(SortedMap<String, String> headMap, String loginname,
                                             String pageindex, String pagesize, String isonline,
                                             String orderbypalte, String orderbyrecvtime, String isset,
                                             String offlinetime) {
        // The eight query values after loginname are forwarded in declared order, including the
        // orderbypalte spelling, which must stay in step with the interface.
        return HttpHelper.getInstance().create(AlarmService.class).getAlarmedVehicle(headMap, loginname,
                pageindex, pagesize, isonline, orderbypalte, orderbyrecvtime, isset, offlinetime);
    }

    @Override
    public Observable<HttpResult> getAlarmVehicleByGroupId(SortedMap<String, String> headMap, String groupid,
                                             String pageindex, String pagesize, String isonline,
                                             String orderbypalte, String orderbyrecvtime, String isset,
                                             String offlinetime) {
        // Same query values as getAlarmedVehicle, with groupid in place of loginname.
        return HttpHelper.getInstance().create(AlarmService.class).getAlarmVehicleByGroupId(headMap, groupid,
                pageindex, pagesize, isonline, orderbypalte, orderbyrecvtime, isset, offlinetime);
    }

    @Override
    public Observable<HttpResult> setAlarmNotice(SortedMap<String, String> headMap, String loginname, String vehid, String isNotice) {
        // isNotice is the only extra value over getAlarmNotice; both key on loginname and vehid.
        return HttpHelper.getInstance().create(AlarmService.class).setAlarmNotice(headMap, loginname, vehid, isNotice);
    }

    @Override
    public Observable<HttpResult> getAlarmNotice(SortedMap<String, String> headMap, String loginname, String vehid) {
        return HttpHelper.getInstance().create(AlarmService.class).getAlarmNotice(headMap, loginname, vehid);
    }

    @Override
    public Observable<HttpResult> getAlarmCountByLoginId(SortedMap<String, String> headMap, String loginname, String querytime) {
        return HttpHelper.getInstance().create(AlarmService.class).getAlarmCountByLoginId(headMap, loginname, querytime);
    }

    @Override
    public Observable<HttpResult> getAlarmInfoByLoginId(SortedMap<String, String> headMap, String loginname, String alarmtypeid, String pageindex, String pagesize, String querytime) {
        // Shares loginname and querytime with getAlarmCountByLoginId and adds alarmtypeid and
        // paging.
        return HttpHelper.getInstance().create(AlarmService.class).getAlarmInfoByLoginId(headMap, loginname, alarmtypeid, pageindex, pagesize, querytime);
    }
}
