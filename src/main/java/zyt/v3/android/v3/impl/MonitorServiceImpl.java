/*
 * Wraps the single map-area query of MonitorService, forwarding a bounding box and a vehicle count
 * together with the signature header map.
 */
package zyt.v3.android.v3.impl;

import java.util.SortedMap;

import rx.Observable;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.v3.MonitorService;

/**
 * 业务类：实时监控，每个方法交给 HttpHelper 的 Retrofit 实现（每次调用时取，请求地址变化后即生效）
 */
public class MonitorServiceImpl implements MonitorService {

    @Override
    public Observable<HttpResult> getAllMonitorVehiclesWithLatlng(SortedMap<String, String> headMap, String loginname,
                                                                  double topleftlat, double topleftlng,
                                                                  double bottomrightlat, double bottomrightlng,
                                                                  String vehcount) {
        // The corners are doubles given top-left then bottom-right, latitude before longitude,
        // while vehcount is a string.
        return HttpHelper.getInstance().create(MonitorService.class).getAllMonitorVehiclesWithLatlng(headMap, loginname,
                topleftlat, topleftlng, bottomrightlat, bottomrightlng, vehcount);
    }
}
