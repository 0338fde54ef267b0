/*
 * Each method forwards its arguments unchanged, in the same order, to the VehicleService object
 * that HttpHelper.getInstance().create(VehicleService.class) returns, and hands back that object's
 * Observable. The class holds no state of its own, so the methods can be called in any order. The
 * request only runs once a caller subscribes to the returned Observable, for example through
 * HttpHelper.toSubscribe.
 */
package zyt.v3.android.v3.impl;

import java.util.SortedMap;

import rx.Observable;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.v3.VehicleService;

/**
 * 业务类：车辆（企业用户），每个方法交给 HttpHelper 的 Retrofit 实现
 */
public class VehicleServiceImpl implements VehicleService {

    /**
     * The delegate is looked up afresh on every call rather than kept in a field, so each request
     * takes whatever HttpHelper.getInstance() returns at that moment.
     */
    @Override
    public Observable<HttpResult> getVehicleInfo(SortedMap<String, String> headMap, String loginname, String vid) {
        return HttpHelper.getInstance().create(VehicleService.class).getVehicleInfo(headMap, loginname, vid);
    }

    /**
     * Takes only the header map and vehicle id; unlike getVehicleInfo, there is no login name
     * argument.
     */
    @Override
    public Observable<HttpResult> getVehicleData(SortedMap<String, String> headMap, String vid) {
        return HttpHelper.getInstance().create(VehicleService.class).getVehicleData(headMap, vid);
    }

    /**
     * start and end bound the replay period. gpsav and isstopover are passed as strings exactly as
     * given.
     */
    @Override
    public Observable<HttpResult> getVehicleReplayBaseData(SortedMap<String, String> headMap, String vid, String start,
                                                           String end, String gpsav, String isstopover) {
        return HttpHelper.getInstance().create(VehicleService.class).getVehicleReplayBaseData(headMap, vid, start, end, gpsav, isstopover);
    }

    /**
     * This takes the same six arguments as getVehicleReplayBaseData, plus searchtype and
     * ignorelbs, which are passed through untouched.
     */
    @Override
    public Observable<HttpResult> getVehicleReplayData(SortedMap<String, String> headMap, String vid, String start,
                                                       String end, String gpsav, String isstopover,
                                                       String searchtype, String ignorelbs) {
        return HttpHelper.getInstance().create(VehicleService.class).getVehicleReplayData(headMap, vid, start, end, gpsav, isstopover, searchtype, ignorelbs);
    }

    /**
     * All ten values are sent as strings and none are checked here. An empty or null field reaches
     * the delegate as it is.
     */
    @Override
    public Observable<HttpResult> updateVehicleData(SortedMap<String, String> headMap, String loginname, String vehid,
                                                    String vehplate, String vehvin, String vehtype, String drivername,
                                                    String driverphone, String driverphone2, String vehcolorid) {
        return HttpHelper.getInstance().create(VehicleService.class).updateVehicleData(headMap, loginname, vehid, vehplate,
                vehvin, vehtype, drivername, driverphone, driverphone2, vehcolorid);
    }
}
