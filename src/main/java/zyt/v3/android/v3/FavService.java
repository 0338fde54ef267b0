/*
 * Retrofit declarations for a user's favourites list: add, remove and membership check by vehicle
 * id, and listing, plate search and clearing by login name. All but one are GETs with @Query
 * values, where a null argument is dropped from the URL; getAllFavsVehicles is a form-encoded POST
 * whose HashMap fields go in the request body. Every method takes headMap as headers and returns
 * an RxJava Observable that performs the call on subscription.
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

public interface FavService {

    /**
     * 把车辆添加到收藏列表
     * @param headMap
     * @param vehid
     * @return
     */
    @GET("AddInTempGroup")
    Observable<HttpResult> addVehicleToFavs(@HeaderMap SortedMap<String,String> headMap, @Query("vehid") String vehid);
    /**
     * 把车辆从收藏列表移除
     * @param headMap
     * @param vehid
     * @return
     */
    @GET("DeleteInTempGroup")
    Observable<HttpResult> removeVehicleFromFavs(@HeaderMap SortedMap<String,String> headMap, @Query("vehid") String vehid);

    /**
     * 根据登陆名获取收藏车辆列表
     * @param headMap
     * @return
     */
    @GET("GetAllTempGroupVehicleAndPostion")
    Observable<HttpResult> getAllFavsVehiclesWithLatlng(@HeaderMap SortedMap<String,String> headMap,
                                                        @Query("loginname") String loginname,
                                                        @Query("offlinetime") String offlinetime);

    /**
     * 根据登陆名获取收藏车辆列表，不带車辆位置、方向等状态信息
     * @param headMap
     * @return
     */
    @FormUrlEncoded
    @POST("GetAllTempGroupVehicle")
    Observable<HttpResult> getAllFavsVehicles(@HeaderMap SortedMap<String,String> headMap,  @FieldMap HashMap<String,String> params);

    /**
     * 根据车牌查询司机或车辆
     * @param headMap
     * @return
     */
    @GET("SearchTempVehicleByPlate")
    Observable<HttpResult> searchVehicleByFavs(@HeaderMap SortedMap<String,String> headMap,
                                               @Query("loginname") String loginname,
                                               @Query("vehplate") String vehplate);

    /**
     * 判断车辆是否存在收藏列表中
     * @param headMap
     * @return
     */
    @GET("IsInTempGroup")
    Observable<HttpResult> getFavsContentById(@HeaderMap SortedMap<String,String> headMap,
                                               @Query("vehid") String vehid);

    /**
     * 清空收藏列表
     * @param headMap
     * @return
     */
    @GET("ClearAllTempGroupByLoginID")
    Observable<HttpResult> clearAllFavs(@HeaderMap SortedMap<String,String> headMap,
                                        @Query("loginname") String loginname);
}
