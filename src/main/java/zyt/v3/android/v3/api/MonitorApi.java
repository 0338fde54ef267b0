/*
 * Requests the vehicles inside a map viewport, given as top-left and bottom-right
 * latitude/longitude corners, and posts the parsed list to a Handler. It fills a parameter map for
 * SecurityUtils.getHeaderList, calls MonitorServiceImpl and subscribes through HttpHelper with a
 * ProgressSubscriber. The payload's totalcount/data layout becomes a Bundle, as in GroupApi's
 * vehicle lists, with position, direction and fix fields added per vehicle.
 */
package zyt.v3.android.v3.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.subscriber.progress.ProgressSubscriber;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.impl.MonitorServiceImpl;

/**
 * 在线监控服务
 */
public class MonitorApi {
    /**
     * Passed as the tag argument to toSubscribe.
     */
    private static final String TAG = "MonitorApi";
    /**
     * 获取监控所有在线车辆列表
     * @param context        上下文
     * @param callBackHandler 回调接口
     * @param topLeftLat    左上角纬度
     * @param topLeftLng    左上角经度
     * @param bottomRightLat    右下角纬度
     * @param bottomRightLng    右下角经度
     */
    public static void getAllMonitorVehiclesWithLatlng(Context context, final Handler callBackHandler,
             double topLeftLat, double topLeftLng, double bottomRightLat, double bottomRightLng) {
        // The four corner doubles go into the header map as strings through StringUtils.toString,
        // but they are passed to the service as raw doubles.
        String loginname = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);
        HashMap<String, String> data = new HashMap();
        data.put("loginname", loginname);
        data.put("topleftlat", StringUtils.toString(topLeftLat));
        data.put("topleftlng", StringUtils.toString(topLeftLng));
        data.put("bottomrightlat", StringUtils.toString(bottomRightLat));
        data.put("bottomrightlng", StringUtils.toString(bottomRightLng));
        // The vehicle count "10" appears both in the map and as the last service argument. Both
        // must change together so the header map and the request stay consistent.
        data.put("vehcount", "10");
        Observable<HttpResult> observable = new MonitorServiceImpl().getAllMonitorVehiclesWithLatlng(SecurityUtils.getHeaderList(context, data),
                loginname, topLeftLat, topLeftLng, bottomRightLat, bottomRightLng, "10");
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object o) {
                // Same layout as GroupApi's vehicle lists: the list wrapped as the single element
                // under "data", and the count under "total".
                Bundle bundle = new Bundle();
                List<VehicleInfo> vehicleItemDatas = new ArrayList<>();
                int totalCount  = 0;
                try {
                    LinkedTreeMap vehicMap = (LinkedTreeMap) o;
                    // totalcount is a Gson Double rendered as, for example, "40.0" before parsing.
                    // If it is missing, the NullPointerException is caught and an empty result is
                    // posted.
                    totalCount = StringUtils.parseInt(StringUtils.formatStringValue(vehicMap.get("totalcount").toString()));
                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) vehicMap.get("data");
                    for (LinkedTreeMap vehiclemap : list) {
                        VehicleInfo vehicleInfo = new VehicleInfo();
                        vehicleInfo.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("VehID"))));
                        vehicleInfo.setVehiclePlate(StringUtils.toString(vehiclemap.get("VehPlate")));
                        vehicleInfo.setGroupName(StringUtils.toString(vehiclemap.get("VehGroupInfo")));
                        vehicleInfo.setRecvTime(StringUtils.toString(vehiclemap.get("RecveTime")));
                        //方向：表示车头的角度方向，需要结合lng/lat使用，如果gpsAv> 0 lng/lat有效，lbsAv>0 lng2/lat2有效
                        //但是如果会有个lng/lat无效的情况下(显示车图标是白色的)角度lfDirect就没有值
                        //lng/lat 单位: 0.0001 MiniGrade
                        vehicleInfo.setDirect(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("Direct"))));
                        //卫星数量>0表示定位有效
                        vehicleInfo.setGpsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("GpsAv")))));
                        //是否为零漂数据
                        vehicleInfo.setLbsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("LbsAv")))));
                        //经纬度
                        vehicleInfo.setLng1(StringUtils.formatDoubleValue(vehiclemap.get("Lng")));
                        // Coordinates are passed to formatDoubleValue as raw map values, not
                        // through toString like the other fields.
                        vehicleInfo.setLat1(StringUtils.formatDoubleValue(vehiclemap.get("Lat")));
                        vehicleInfo.setLng2(StringUtils.formatDoubleValue(vehiclemap.get("Lng2")));
                        vehicleInfo.setLat2(StringUtils.formatDoubleValue(vehiclemap.get("Lat2")));
                        //是否在线
                        vehicleInfo.setIsOnline(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("IsOnLine")))));
                        vehicleItemDatas.add(vehicleInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Resetting both values keeps the total consistent with the empty list after
                    // any parse failure, including one partway through the loop.
                    vehicleItemDatas = new ArrayList<>();
                    totalCount = 0;
                }
                // Wrapping the list this way means receivers read
                // getParcelableArrayList("data").get(0) to get the vehicles.
                ArrayList data = new ArrayList<>();
                data.add(vehicleItemDatas);
                bundle.putParcelableArrayList("data", data);
                bundle.putInt("total", totalCount);
                // Success and failure use this API's own codes, GET_MONITOR_DATAS_SUCCESS and
                // MONITORDATA_FAIL, so the handler can tell them apart from GroupApi's list
                // messages.
                callBackHandler.obtainMessage(HandlerCode.GET_MONITOR_DATAS_SUCCESS, bundle).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.MONITORDATA_FAIL, message).sendToTarget();
            }
        }, TAG, false, false);
    }
}
