/*
 * Wraps the vehicle-group endpoints of GroupService. Three of its five methods take a whole
 * HashMap of query values, passed through unchanged; the other two take loginname plus at most one
 * named value.
 */
package zyt.v3.android.v3.impl;

import java.util.HashMap;
import java.util.SortedMap;

import rx.Observable;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.v3.GroupService;

/**
 * 业务类：车组，每个方法交给 HttpHelper 的 Retrofit 实现（每次调用时取，请求地址变化后即生效）
 */
public class GroupServiceImpl implements GroupService {

    @Override
    public Observable<HttpResult> getVehicleStatus(SortedMap<String, String> headMap, String loginname) {
        // Takes only loginname besides the headers.
        return HttpHelper.getInstance().create(GroupService.class).getVehicleStatus(headMap, loginname);
    }

    @Override
    public Observable<HttpResult> getGroupList(SortedMap<String, String> headMap, HashMap<String, String> params) {
        return HttpHelper.getInstance().create(GroupService.class).getGroupList(headMap, params);
    }

    @Override
    public Observable<HttpResult> getVehicleListByGroup(SortedMap<String, String> headMap, HashMap<String, String> params) {
        return HttpHelper.getInstance().create(GroupService.class).getVehicleListByGroup(headMap, params);
    }

    @Override
    public Observable<HttpResult> searchVehicleData(SortedMap<String, String> headMap, String loginname, String condition) {
        // condition is one free string forwarded as given.
        return HttpHelper.getInstance().create(GroupService.class).searchVehicleData(headMap, loginname, condition);
    }

    @Override
    public Observable<HttpResult> GetVehicleByPlateAndGroupID(SortedMap<String, String> headMap, HashMap<String, String> params) {
        // The capitalised method name matches the interface and must stay as it is for the
        // override to hold.
        return HttpHelper.getInstance().create(GroupService.class).GetVehicleByPlateAndGroupID(headMap, params);
    }
}
