/*
 * Retrofit GETs for one vehicle by id: read and update its details, fetch its track data, and
 * fetch replay data either as base points or as full replay data. Each takes headMap as headers
 * and returns an Observable that runs the request on subscription; a null query argument is
 * omitted from the URL.
 */
package zyt.v3.android.v3;

import java.util.SortedMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

import rx.Observable;

import zyt.v3.android.pojo.HttpResult;

/**
 * getVehicleInfo sends the id as vehid plus a login name, unlike PlateService.getVehicleInfo,
 * which sends vid alone.
 */
public interface VehicleService {
    /**
     * 获取车辆基本信息
     * @param loginname
     * @param vid
     * @return
     */
    @GET("GetVehicleInoByVehID")
    Observable<HttpResult> getVehicleInfo(@HeaderMap SortedMap<String,String> headMap, @Query("loginname") String loginname, @Query("vehid") String vid);

    /**
     * 获取车辆轨迹数据
     * @param vid
     */
    @GET("GetTrackDataAndVehicleID")
    Observable<HttpResult> getVehicleData(@HeaderMap SortedMap<String,String> headMap, @Query("vehid") String vid);

    /**
     * 获取回放数据
     * @param vid
     * @param start
     * @param end
     * @param gpsav
     * @return
     */
    @GET("GetPointBaseData")
    Observable<HttpResult> getVehicleReplayBaseData(@HeaderMap SortedMap<String,String> headMap, @Query("vid") String vid,
                                                    @Query("start") String start,
                                                    @Query("end") String end,
                                                    @Query("gpsav") String gpsav,
                                                    @Query("isstopover") String isstopover);
    /**
     * Shares vid, start, end, gpsav and isstopover with getVehicleReplayBaseData and adds
     * searchtype and ignorelbs; its query names match PlateService.getVehicleReplayData, and only
     * the endpoint path differs.
     */
    @GET("GetReplayData")
    Observable<HttpResult> getVehicleReplayData(@HeaderMap SortedMap<String,String> headMap, @Query("vid") String vid,
                                                @Query("start") String start,
                                                @Query("end") String end,
                                                @Query("gpsav") String gpsav,
                                                @Query("isstopover") String isstopover,
                                                @Query("searchtype") String searchtype,
                                                @Query("ignorelbs") String ignorelbs);

    /**
     * Sends every editable field as a query value in one GET; a field passed as null is dropped
     * from the URL, whereas an empty string is sent as a present but empty value, so the two can
     * reach the server differently.
     */
    @GET("SetVehicleInfoByVehID")
    Observable<HttpResult> updateVehicleData(@HeaderMap SortedMap<String,String> headMap,
                                                     @Query("loginname") String loginname,
                                                     @Query("vehid") String vehid,
                                                     @Query("vehplate") String vehplate,
                                                     @Query("vehvin") String vehvin,
                                                     @Query("vehtype") String vehtype,
                                                     @Query("drivername") String drivername,
                                                     @Query("driverphone") String driverphone,
                                                     @Query("driverphone2") String driverphone2,
                                                     @Query("vehcolorid") String vehcolorid);
}
