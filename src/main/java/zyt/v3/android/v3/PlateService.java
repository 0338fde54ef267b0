/*
 * Retrofit GETs for a vehicle reached through plate login: its base info, its track data and its
 * replay data. They mirror the VehicleService calls of the same names, but hit the ByPlateLogin
 * endpoints and take no login name.
 */
package zyt.v3.android.v3;

import java.util.SortedMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

import rx.Observable;

import zyt.v3.android.pojo.HttpResult;

/**
 * Query names differ between calls: getVehicleInfo and getVehicleReplayData send the id as vid,
 * while getVehicleData sends it as vehid, so the same id goes out under whichever name each method
 * declares.
 */
public interface PlateService {
    /**
     * 获取车辆基本信息
     * @param vid
     * @return
     */
    @GET("GetVehicleInoByPlateLogin")
    Observable<HttpResult> getVehicleInfo(@HeaderMap SortedMap<String,String> headMap, @Query("vid") String vid);

    /**
     * 获取车辆轨迹数据
     * @param vid
     */
    @GET("GetTrackDataAndVehicleIDByPlateLogin")
    Observable<HttpResult> getVehicleData(@HeaderMap SortedMap<String,String> headMap, @Query("vehid") String vid);

    /**
     * 获取回放数据
     * @param vid
     * @param start
     * @param end
     * @param gpsav
     * @return
     */
    @GET("GetReplayDataByPlateLogin")
    Observable<HttpResult> getVehicleReplayData(@HeaderMap SortedMap<String,String> headMap, @Query("vid") String vid,
                                                @Query("start") String start,
                                                @Query("end") String end,
                                                @Query("gpsav") String gpsav,
                                                @Query("isstopover") String isstopover,
                                                @Query("searchtype") String searchtype,
                                                @Query("ignorelbs") String ignorelbs);

}
