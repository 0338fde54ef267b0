/*
 * Retrofit GET that fetches monitored vehicles for a login name inside a map rectangle given by
 * its top-left and bottom-right corners.
 */
package zyt.v3.android.v3;

import java.util.SortedMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

import rx.Observable;

import zyt.v3.android.pojo.HttpResult;

/**
 * The four corner coordinates are doubles that Retrofit turns into text, e.g. 31.25 becomes
 * "31.25", while vehcount is passed already as a string.
 */
public interface MonitorService {

    /**
     * 根据登陆名和地图范围获取监控车辆列表
     * @param headMap
     * @return
     */
    @GET("GetAllVehicleAndPostion")
    Observable<HttpResult> getAllMonitorVehiclesWithLatlng(@HeaderMap SortedMap<String,String> headMap,
                                                           @Query("loginname") String loginname,
                                                           @Query("topleftlat") double topleftlat,
                                                           @Query("topleftlng") double topleftlng,
                                                           @Query("bottomrightlat") double bottomrightlat,
                                                           @Query("bottomrightlng") double bottomrightlng,
                                                           @Query("vehcount") String vehcount);


}
