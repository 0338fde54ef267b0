/*
 * Retrofit declarations for vehicle status, group lists, per-group vehicle lists and vehicle
 * search; getGroupList, getVehicleListByGroup and GetVehicleByPlateAndGroupID are form-encoded
 * POSTs taking their fields in a HashMap, while the other two are GETs with query values.
 */
package zyt.v3.android.v3;

import java.util.HashMap;
import java.util.SortedMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

import zyt.v3.android.pojo.HttpResult;

/**
 * The POST methods send whatever keys the caller puts in params as form fields, so the field names
 * the server expects are fixed by the caller, not here; Retrofit rejects null keys or values in
 * that map.
 */
public interface GroupService {

    /**
     * 获取车辆的状态
     * @param headMap
     * @param loginname
     * @return
     */
    @GET("GetAllVehicleInfo")
    Observable<HttpResult> getVehicleStatus(@HeaderMap SortedMap<String,String> headMap, @Query("loginname") String loginname);

    /**
     * 获取车组列表
     * @param headMap
     * @return
     */
    @FormUrlEncoded
    @POST("GetGroupAndOnline")
    Observable<HttpResult> getGroupList(@HeaderMap SortedMap<String,String> headMap, @FieldMap HashMap<String,String> params);

    /**
     * 获取搜索车辆列表
     * @param headMap
     * @return
     */
    @FormUrlEncoded
    @POST("GetVehicleByGroupID")
    Observable<HttpResult> getVehicleListByGroup(@HeaderMap SortedMap<String,String> headMap, @FieldMap HashMap<String,String> params);

    /**
     * 搜索车辆数据
     * @param headMap
     * @param loginname
     * @return
     */
    @GET("AutoSeacrhByManyCondition")
    Observable<HttpResult> searchVehicleData(@HeaderMap SortedMap<String,String> headMap, @Query("loginname") String loginname, @Query("condition") String condition);

    /**
     * 根据车牌和车组id获取车辆列表
     * @param headMap
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("GetVehicleByPlateAndGroupID")
    Observable<HttpResult> GetVehicleByPlateAndGroupID(@HeaderMap SortedMap<String,String> headMap, @FieldMap HashMap<String,String> params);
}
