/*
 * Wraps the three vehicle calls of PlateService used for plate logins, forwarding each with the
 * caller's signature header map.
 */
package zyt.v3.android.v3.impl;

import java.util.SortedMap;

import rx.Observable;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.v3.PlateService;

/**
 * 业务类：车牌登录的车辆，每个方法交给 HttpHelper 的 Retrofit 实现（每次调用时取，请求地址变化后即生效）
 */
public class PlateServiceImpl implements PlateService {

    @Override
    public Observable<HttpResult> getVehicleInfo(SortedMap<String, String> headMap, String vid) {
        // Takes only vid with no login name, unlike VehicleApi.getVehicleInfo, which signs and
        // sends loginname too.
        return HttpHelper.getInstance().create(PlateService.class).getVehicleInfo(headMap, vid);
    }

    @Override
    public Observable<HttpResult> getVehicleData(SortedMap<String, String> headMap, String vid) {
        return HttpHelper.getInstance().create(PlateService.class).getVehicleData(headMap, vid);
    }

    @Override
    public Observable<HttpResult> getVehicleReplayData(SortedMap<String, String> headMap, String vid, String start, String end, String gpsav, String isstopover, String searchtype, String ignorelbs) {
        // Eight values in this order; callers must sign the same ones, as VehicleApi does for its
        // replay request.
        return HttpHelper.getInstance().create(PlateService.class).getVehicleReplayData(headMap, vid, start, end, gpsav, isstopover, searchtype, ignorelbs);
    }
}
