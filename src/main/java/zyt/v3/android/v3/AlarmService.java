/*
 * Retrofit declaration of the alarm endpoints: each method becomes a GET to a path relative to the
 * Retrofit base URL, with headMap sent as request headers and every @Query argument appended to
 * the URL. The methods return RxJava 1 Observables of HttpResult, so nothing is sent until a
 * subscriber subscribes, and each subscription makes the call again. Because headMap is a
 * SortedMap its entries are added in ascending key order, and Retrofit rejects a null map, key or
 * value there. A null @Query argument is left out of the URL, so passing null for querytime drops
 * it entirely, while an empty string still sends querytime= with no value.
 */
package zyt.v3.android.v3;

import java.util.SortedMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

import rx.Observable;

import zyt.v3.android.pojo.HttpResult;

/**
 * API
 */
public interface AlarmService {
    /**
     * 获取报警信息
     *
     * @param pageindex
     * @param pagesize
     * @return
     */
    @GET("GetDealWithNot")
    Observable<HttpResult> getUndoAlarmData(@HeaderMap SortedMap<String,String> headMap, @Query("pageindex") String pageindex, @Query("pagesize") String pagesize);

    /**
     * 获取报警信息
     *
     * @param pageindex
     * @param pagesize
     * @return
     */
    @GET("GetDealWithAlready")
    Observable<HttpResult> getDoneAlarmData(@HeaderMap SortedMap<String,String> headMap, @Query("pageindex") String pageindex, @Query("pagesize") String pagesize);

    /**
     * 设置报警信息,设置围栏半径大小
     *
     * @param vid
     * @param radius
     */
    @GET("SetAlarmByVehicleID")
    Observable<HttpResult> setAlarmInfo(@HeaderMap SortedMap<String,String> headMap,
                                        @Query("vehid") String vid,
                                        @Query("situradius") String radius);

    /**
     * 取消报警
     *
     * @param vid
     */
    @GET("DeleteAlarmByVehicleID")
    Observable<HttpResult> removeAlarmInfo(@HeaderMap SortedMap<String,String> headMap, @Query("vehid") String vid);

    /**
     * 处理报警
     */
    @GET("DealWithAlarm")
    Observable<HttpResult> doAlarmInfo(@HeaderMap SortedMap<String,String> headMap, @Query("vehid") String vid);

    /**
     * 查看告警信息
     *
     * @param vid
     */
    @GET("GetVehicleAlarmByVehId")
    Observable<HttpResult> getAlarmContent(@HeaderMap SortedMap<String,String> headMap,@Query("vehid") String vid);

    /**
     * Vehicle and alarm list for a login name; it takes the same eight query values as
     * getAlarmVehicleByGroupId below, except that loginname replaces groupid, so the two stay in
     * step only if their filter and paging parameters are edited together. Each filter (isonline,
     * the two orderby flags, isset, offlinetime) is sent as a string, and passing null omits that
     * filter from the request.
     */
    @GET("GetVehicleAndAlarmInfo")
    Observable<HttpResult> getAlarmedVehicle(@HeaderMap SortedMap<String,String> headMap,@Query("loginname") String loginname,
                                             @Query("pageindex") String pageindex,
                                             @Query("pagesize") String pagesize,
                                             @Query("isonline") String isonline,
                                             @Query("orderbypalte") String orderbypalte,
                                             @Query("orderbyrecvtime") String orderbyrecvtime,
                                             @Query("isset") String isset,
                                             @Query("offlinetime") String offlinetime);

    /**
     * 获取分组告警车辆信息
     *
     * @param groupid
     * @param pageindex
     * @param pagesize
     * @param isonline
     * @param orderbypalte
     * @param orderbyrecvtime
     * @param isset
     * @param offlinetime
     * @return
     */
    @GET("GetVehicleAndAlarmInfoByGruopID")
    Observable<HttpResult> getAlarmVehicleByGroupId(@HeaderMap SortedMap<String,String> headMap, @Query("groupid") String groupid,
                                                    @Query("pageindex") String pageindex,
                                                    @Query("pagesize") String pagesize,
                                                    @Query("isonline") String isonline,
                                                    @Query("orderbypalte") String orderbypalte,
                                                    @Query("orderbyrecvtime") String orderbyrecvtime,
                                                    @Query("isset") String isset,
                                                    @Query("offlinetime") String offlinetime);
    /**
    * 设置/取消告警车辆的通知状态
    * @param loginname
    * @param vehid
    * @param isNotice
    * @return
    */
    @GET("SetAlarmNotice")
    Observable<HttpResult> setAlarmNotice(@HeaderMap SortedMap<String,String> headMap, @Query("loginname") String loginname,
                                          @Query("vehid") String vehid,
                                          @Query("noticestate") String isNotice);
    /**
     * 获取告警车辆的通知状态
     * @param loginname
     * @param vehid
     * @return
     */
    @GET("GetAlarmNotice")
    Observable<HttpResult> getAlarmNotice(@HeaderMap SortedMap<String,String> headMap, @Query("loginname") String loginname,
                                          @Query("vehid") String vehid);
    /**
     * 获取用户的告警数目信息，打开app进行app起动时需要调用
     * @param loginname
     * @param querytime yyyyMMddHHmmss格式时间，如：20140730121500
     * @return
     */
    @GET("GetAlarmCountByLoginId")
    Observable<HttpResult> getAlarmCountByLoginId(@HeaderMap SortedMap<String, String> headMap,@Query("loginname") String loginname,
                                         @Query("querytime") String querytime);
    /**
     * 根据用户登录信息获取告警信息，如果querytime为空，则获取全部告警信息，如果querytime不为空，则获取大于querytime的告警信息
     * @param loginname
     * @param alarmtypeid
     * @param pageindex
     * @param pagesize
     * @param querytime yyyyMMddHHmmss格式时间，如：20140730121500
     * @return
     */
    @GET("GetAlarmInfoByLoginId")
    Observable<HttpResult> getAlarmInfoByLoginId(@HeaderMap SortedMap<String, String> headMap, @Query("loginname") String loginname,
                                        @Query("alarmtypeid") String alarmtypeid,
                                        @Query("pageindex") String pageindex,
                                        @Query("pagesize") String pagesize,
                                        @Query("querytime") String querytime);
}
