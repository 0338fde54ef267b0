/*
 * Wraps the two login calls of UserService and getUndoAlarmCount, each with a signature header map
 * from the caller.
 */
package zyt.v3.android.v3.impl;

import java.util.SortedMap;

import rx.Observable;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.v3.UserService;

/**
 * 业务类：用户，每个方法交给 HttpHelper 的 Retrofit 实现（每次调用时取，请求地址变化后即生效）
 */
public class UserServiceImpl implements UserService {

    @Override
    public Observable<HttpResult> login(SortedMap<String, String> headMap, String loginname, String devicetoken, int devicetype) {
        // devicetype is the only int parameter in this service layer; devicetoken and loginname
        // are strings.
        return HttpHelper.getInstance().create(UserService.class).login(headMap, loginname, devicetoken, devicetype);
    }

    @Override
    public Observable<HttpResult> loginByPlate(SortedMap<String, String> headMap, String vehplate) {
        // Plate login sends vehplate alone, with no device details.
        return HttpHelper.getInstance().create(UserService.class).loginByPlate(headMap, vehplate);
    }

    @Override
    public Observable<HttpResult> getUndoAlarmCount(SortedMap<String, String> headMap, String loginname) {
        return HttpHelper.getInstance().create(UserService.class).getUndoAlarmCount(headMap, loginname);
    }
}
