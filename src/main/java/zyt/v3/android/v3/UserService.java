package zyt.v3.android.v3;

import java.util.SortedMap;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;

import rx.Observable;

import zyt.v3.android.pojo.HttpResult;

/**
 * 用户管理接口
 *
 */
public interface UserService
{
    /**
     * 登录
     * @param loginname
     * @param devicetoken
     * @param devicetype
     * @return
     */
    @GET("LoginAuthToken")
    Observable<HttpResult> login(@HeaderMap SortedMap<String,String> headMap, @Query("loginname") String loginname,
                                 @Query("devicetoken") String devicetoken,
                                 @Query("devicetype") int devicetype);

    /**
     * 车牌登录
     * @param headMap
     * @param vehplate
     * @return
     */
    @GET("PlateLoginAuth")
    Observable<HttpResult> loginByPlate(@HeaderMap SortedMap<String,String> headMap, @Query("vehplate") String vehplate);

    /**
     * 获取告警车辆数目
     * @param headMap
     * @param loginname
     * @return
     */
    @GET("GetAlarmingVehicleCount")
    Observable<HttpResult> getUndoAlarmCount(@HeaderMap SortedMap<String,String> headMap, @Query("loginname") String loginname);
}
