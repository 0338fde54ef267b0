/*
 * Wraps the start-up calls of AppService. checkVersion and getRequestUrl take no signature header
 * map and go out unsigned, while changePwd takes one.
 */
package zyt.v3.android.v3.impl;

import java.util.SortedMap;

import rx.Observable;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.v3.AppService;

/**
 * 业务类：启动加载、版本与密码，每个方法交给 HttpHelper 的 Retrofit 实现（每次调用时取，请求地址变化后即生效）
 */
public class AppServiceImpl implements AppService {

    @Override
    public Observable<HttpResult> checkVersion(String appname, String fromtype, String imei) {
        return HttpHelper.getInstance().create(AppService.class).checkVersion(appname, fromtype, imei);
    }

    @Override
    public Observable<HttpResult> getRequestUrl(String pushappname) {
        return HttpHelper.getInstance().create(AppService.class).getRequestUrl(pushappname);
    }

    @Override
    public Observable<HttpResult> changePwd(SortedMap<String, String> headMap, String loginname, String oldpwd, String newpwd) {
        // The old and new passwords are forwarded as given; nothing is hashed or checked here.
        return HttpHelper.getInstance().create(AppService.class).changePwd(headMap, loginname, oldpwd, newpwd);
    }
}
