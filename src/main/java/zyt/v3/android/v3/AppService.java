/*
 * Retrofit GET declarations for version checking, service URL lookup and password change; only
 * changePwd takes a header map.
 */
package zyt.v3.android.v3;

import java.util.SortedMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

import rx.Observable;

import zyt.v3.android.pojo.HttpResult;

/**
 * 启动加载
 *
 */
public interface AppService
{
    /**
     * 检测版本
     * @param appname
     * @return
     */
    @GET("GetAPIVersion")
    Observable<HttpResult> checkVersion(@Query("appname")String appname, @Query("fromtype")String fromtype, @Query("imei")String imei);

    /**
     * 获取请求地址
     * @param pushappname
     * @return
     */
    @GET("App/GetAppServiceUrl")
    Observable<HttpResult> getRequestUrl(@Query("appName")String pushappname);

    /**
     * Sends loginname, oldpwd and newpwd as query values alongside headMap; the outcome arrives as
     * an HttpResult once the Observable is subscribed.
     */
    @GET("ChangePassWord")
    Observable<HttpResult> changePwd(@HeaderMap SortedMap<String,String> headMap, @Query("loginname") String loginname, @Query("oldpwd") String oldpwd, @Query("newpwd") String newpwd);
}
