/*
 * Static calls for the user's followed-vehicle list: fetch it with or without position data,
 * search it by plate, add, remove and clear entries, and check whether one vehicle is followed.
 * Each method puts its request values in a HashMap that SecurityUtils.getHeaderList turns into
 * headers. It then builds an Observable from a new FavServiceImpl and subscribes through the
 * shared HttpHelper with a ProgressSubscriber. Results go back only as messages on the caller's
 * Handler. The three list calls parse the Gson map reply into VehicleInfo objects and post them in
 * one Bundle under a shared success code. The other calls forward the raw payload, an index or a
 * 0/1 flag.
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
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.impl.FavServiceImpl;

public class FavApi {

    /**
     * Passed to every toSubscribe call in this class, so all of its requests share one tag.
     */
    private static final String TAG = "FavApi";

    /**
     * 获取所有关注车辆信息
     *
     * @param context
     * @param callBackHandler
     */
    public static void getAllFavsVehicles(Context context, final Handler callBackHandler) {
        // Only page 1 with a page size of 200 is asked for, and no later page is ever requested by
        // this method.
        String pageSize = "200";
        String pageIndex = "1";
        // String concatenation turns the configured offline time into text, because every header
        // and request value here is a String.
        String offlineTime = "" + ParamsUtils.getOfflineTime(context);

        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("pagesize", pageSize);
        hashmap.put("pageindex", pageIndex);
        hashmap.put("offlinetime", offlineTime);

        // The same map is both the header source and the request parameters, so a key added to it
        // reaches both.
        Observable<HttpResult> observable = new FavServiceImpl().getAllFavsVehicles(
                SecurityUtils.getHeaderList(context, hashmap),
                hashmap
        );
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object t) {
                Bundle sendBundle = new Bundle();
                List<VehicleInfo> vehicleData = new ArrayList<>();

                int totalData;
                try {
                    LinkedTreeMap obj = (LinkedTreeMap) t;

                    // A missing totalcount makes toString throw, and the catch below then reports
                    // a total of 0 with no vehicles.
                    String totalCount = StringUtils.formatStringValue(obj.get("totalcount").toString());
                    totalData = StringUtils.parseInt(totalCount);

                    // The unchecked cast is not checked until elements are read, and a missing
                    // data list throws in the loop, also ending in the catch.
                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) obj.get("data");

                    for (LinkedTreeMap d : list) {
                        VehicleInfo info = new VehicleInfo();
                        info.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(d.get("VehID"))));
                        info.setVehiclePlate(StringUtils.toString(d.get("VehPlate")));
                        info.setGroupName(StringUtils.toString(d.get("VehGroupInfo")));
                        info.setRecvTime(StringUtils.toString(d.get("RecveTime")));
                        // IsOnLine takes the same text, formatStringValue, parseInt path as other
                        // numbers, because Gson gives untyped numbers as Double.
                        info.setIsOnline(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(d.get("IsOnLine")))));

                        vehicleData.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    totalData = 0;
                    // Rows already parsed are discarded, so one bad row empties the whole result,
                    // and the handler still gets the success code with an empty list and a total
                    // of 0.
                    vehicleData = new ArrayList<>();
                }

                // The vehicle list becomes the single element of an outer list, so the receiver
                // must read element 0 of "data" to reach the vehicles.
                ArrayList tmpAl = new ArrayList<>();
                tmpAl.add(vehicleData);
                sendBundle.putParcelableArrayList("data", tmpAl);
                sendBundle.putInt("total", totalData);
                // getAllFavsVehiclesWithLatlng and searchVehicleByFavs post this same code with
                // the same Bundle layout, so the handler cannot tell which call answered.
                callBackHandler.obtainMessage(HandlerCode.GET_ALL_FAVSDATAS_SUCCESS, sendBundle).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                // Network or server failures pass the subscriber's message on under the
                // list-failure code.
                callBackHandler.obtainMessage(HandlerCode.FAVSDATA_FAIL, message).sendToTarget();
            }
        }, TAG, false,false);
    }

    /**
     * 获取所有关注车辆信息(包括位置等数据)
     *
     * @param context
     * @param callBackHandler
     */
    public static void getAllFavsVehiclesWithLatlng(Context context, final Handler callBackHandler) {
        // Unlike getAllFavsVehicles, this call sends the login name and offline time and no paging
        // values.
        String loginName = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);
        String offlineTime = "" + ParamsUtils.getOfflineTime(context);

        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("loginname", loginName);
        hashmap.put("offlinetime", offlineTime);

        // Here the service gets the values one by one, and the map is used only to build the
        // headers.
        Observable<HttpResult> observable = new FavServiceImpl().getAllFavsVehiclesWithLatlng(
                SecurityUtils.getHeaderList(context, hashmap),
                loginName,
                offlineTime
        );
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object t) {
                Bundle sendBundle = new Bundle();
                List<VehicleInfo> vehicleData = new ArrayList<>();

                int totalData;
                try {
                    LinkedTreeMap obj = (LinkedTreeMap) t;

                    String totalCount = StringUtils.formatStringValue(obj.get("totalcount").toString());
                    totalData = StringUtils.parseInt(totalCount);

                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) obj.get("data");

                    for (LinkedTreeMap d : list) {
                        VehicleInfo info = new VehicleInfo();
                        info.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(d.get("VehID"))));
                        info.setVehiclePlate(StringUtils.toString(d.get("VehPlate")));
                        info.setGroupName(StringUtils.toString(d.get("VehGroupInfo")));
                        info.setRecvTime(StringUtils.toString(d.get("RecveTime")));
                        // Direct is kept as normalised text, while GpsAv and LbsAv are parsed into
                        // ints.
                        info.setDirect(StringUtils.formatStringValue(StringUtils.toString(d.get("Direct"))));
                        info.setGpsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(d.get("GpsAv")))));
                        info.setLbsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(d.get("LbsAv")))));
                        // Two coordinate pairs are read: Lng and Lat fill the first pair, Lng2 and
                        // Lat2 the second, each through formatDoubleValue.
                        info.setLng1(StringUtils.formatDoubleValue(d.get("Lng")));
                        info.setLat1(StringUtils.formatDoubleValue(d.get("Lat")));
                        info.setLng2(StringUtils.formatDoubleValue(d.get("Lng2")));
                        info.setLat2(StringUtils.formatDoubleValue(d.get("Lat2")));
                        info.setIsOnline(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(d.get("IsOnLine")))));

                        vehicleData.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    totalData = 0;
                    // As in getAllFavsVehicles, a single unreadable row leaves an empty list and a
                    // total of 0.
                    vehicleData = new ArrayList<>();
                }

                ArrayList tmpAl = new ArrayList<>();
                tmpAl.add(vehicleData);
                sendBundle.putParcelableArrayList("data", tmpAl);
                sendBundle.putInt("total", totalData);
                // Same code and Bundle layout as the other list calls, with the extra position
                // fields filled in each VehicleInfo.
                callBackHandler.obtainMessage(HandlerCode.GET_ALL_FAVSDATAS_SUCCESS, sendBundle).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.FAVSDATA_FAIL, message).sendToTarget();
            }
        }, TAG, false,false);
    }

    /**
     * 添加车辆到关注
     *
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void addVehicleToFavs(Context context, final Handler callBackHandler, String vehId) {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("vehid", vehId);

        Observable<HttpResult> observable = new FavServiceImpl().addVehicleToFavs(
                SecurityUtils.getHeaderList(context, hashmap),
                vehId
        );
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context,false) {
            @Override
            protected void _onNext(Object t) {
                // The raw server payload is forwarded unparsed, and the handler decides what it
                // means.
                callBackHandler.obtainMessage(HandlerCode.ADD_VEHICLE_TO_FAV, t).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.FAVSDATA_FAIL, message).sendToTarget();
            }
        }, TAG, false,false);
    }

    /**
     * 从关注中移除车辆
     *
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void removeVehicleFromFavs(Context context, final Handler callBackHandler, String vehId) {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("vehid", vehId);

        Observable<HttpResult> observable = new FavServiceImpl().removeVehicleFromFavs(
                SecurityUtils.getHeaderList(context, hashmap),
                vehId
        );
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context,false) {
            @Override
            protected void _onNext(Object t) {
                // Forwards the raw payload, unlike the overload below, which sends an index under
                // the same code.
                callBackHandler.obtainMessage(HandlerCode.REMOVE_VEHICLE_FROM_FAV, t).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.FAVSDATA_FAIL, message).sendToTarget();
            }
        }, TAG, false,false);
    }

    /**
     * 从关注中移除车辆
     *
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void removeVehicleFromFavs(Context context, final Handler callBackHandler, String vehId, final int index) {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("vehid", vehId);

        Observable<HttpResult> observable = new FavServiceImpl().removeVehicleFromFavs(
                SecurityUtils.getHeaderList(context, hashmap),
                vehId
        );
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object t) {
                // Posts the caller's index instead of the payload, so the handler can drop that
                // row without searching for vehId. Under this code, obj is an Integer here and the
                // raw payload in the other overload.
                callBackHandler.obtainMessage(HandlerCode.REMOVE_VEHICLE_FROM_FAV, index).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.FAVSDATA_FAIL, message).sendToTarget();
            }
        }, TAG, false, false);
    }

    /**
     * 查询车辆是否在关注列表
     *
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void getFavsContentById(Context context, final Handler callBackHandler, String vehId) {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("vehid", vehId);

        Observable<HttpResult> observable = new FavServiceImpl().getFavsContentById(
                SecurityUtils.getHeaderList(context, hashmap),
                vehId
        );
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object t) {
                int result;
                try {
                    String isFaved = StringUtils.toString(t);
                    // parseBoolean ignores case and gives false for anything other than "true", so
                    // "TRUE" yields 1, while "1", "yes" or null yield 0.
                    result = Boolean.parseBoolean(isFaved) ? 1 : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading counts as not followed.
                    result = 0;
                }

                callBackHandler.obtainMessage(HandlerCode.GET_FAVS_CONTENT, result).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                // Errors here use the general FAIL code rather than the FAVSDATA_FAIL code used
                // elsewhere in this class.
                callBackHandler.obtainMessage(HandlerCode.FAIL, message).sendToTarget();
            }
        }, TAG, false,false);
    }

    /**
     * 清空关注车辆
     *
     * @param context
     * @param callBackHandler
     */
    public static void clearAllFavs(Context context, final Handler callBackHandler) {
        // The login name from local storage is the only value sent, both in the headers and to the
        // service.
        String loginName = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);

        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("loginname", loginName);

        Observable<HttpResult> observable = new FavServiceImpl().clearAllFavs(
                SecurityUtils.getHeaderList(context, hashmap),
                loginName
        );
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context,false) {
            @Override
            protected void _onNext(Object t) {
                // The raw payload is forwarded as is, and the handler must refresh its own list.
                callBackHandler.obtainMessage(HandlerCode.CLEARALL_FAVS, t).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.FAVSDATA_FAIL, message).sendToTarget();
            }
        }, TAG, false,false);
    }

    /**
     * 查询关注中的车辆
     *
     * @param context
     * @param callBackHandler
     * @param keyword
     */
    public static void searchVehicleByFavs(Context context, final Handler callBackHandler, String keyword) {
        String loginName = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);

        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("loginname", loginName);
        // The keyword is sent under vehplate in the header map and as the second value to the
        // service.
        hashmap.put("vehplate", keyword);

        Observable<HttpResult> observable = new FavServiceImpl().searchVehicleByFavs(
                SecurityUtils.getHeaderList(context, hashmap),
                loginName,
                keyword
        );
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object t) {
                Bundle sendBundle = new Bundle();
                List<VehicleInfo> vehicleData = new ArrayList<>();

                int totalData;
                try {
                    LinkedTreeMap obj = (LinkedTreeMap) t;

                    String totalCount = StringUtils.formatStringValue(obj.get("totalcount").toString());
                    totalData = StringUtils.parseInt(totalCount);

                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) obj.get("data");

                    for (LinkedTreeMap d : list) {
                        VehicleInfo info = new VehicleInfo();
                        info.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(d.get("VehID"))));
                        info.setVehiclePlate(StringUtils.toString(d.get("VehPlate")));
                        info.setGroupName(StringUtils.toString(d.get("VehGroupInfo")));
                        info.setRecvTime(StringUtils.toString(d.get("RecveTime")));
                        // Reads the same fields as getAllFavsVehiclesWithLatlng except Direct,
                        // which stays unset on search results.
                        info.setGpsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(d.get("GpsAv")))));
                        info.setLbsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(d.get("LbsAv")))));
                        info.setLng1(StringUtils.formatDoubleValue(d.get("Lng")));
                        info.setLat1(StringUtils.formatDoubleValue(d.get("Lat")));
                        info.setLng2(StringUtils.formatDoubleValue(d.get("Lng2")));
                        info.setLat2(StringUtils.formatDoubleValue(d.get("Lat2")));
                        info.setIsOnline(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(d.get("IsOnLine")))));

                        vehicleData.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    totalData = 0;
                    // A single unreadable row leaves an empty list and a total of 0, under the
                    // success code.
                    vehicleData = new ArrayList<>();
                }

                ArrayList tmpAl = new ArrayList<>();
                tmpAl.add(vehicleData);
                sendBundle.putParcelableArrayList("data", tmpAl);
                sendBundle.putInt("total", totalData);
                // Search results reuse the full-list success code, so a handler showing the whole
                // list would replace it with the matches.
                callBackHandler.obtainMessage(HandlerCode.GET_ALL_FAVSDATAS_SUCCESS, sendBundle).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                // Failures use the same list-failure code as the other list calls.
                callBackHandler.obtainMessage(HandlerCode.FAVSDATA_FAIL, message).sendToTarget();
            }
        }, TAG, false,false);
    }

}
