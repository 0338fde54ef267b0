/*
 * Wraps the group and vehicle-list HTTP requests and reports each outcome to a caller's Handler as
 * a Message. Every method follows the same path: read the current user's login name from
 * DataHelper, fill a parameter map, and hand that map to SecurityUtils.getHeaderList. It then
 * calls the matching GroupServiceImpl method and subscribes through HttpHelper with a
 * ProgressSubscriber. The subscriber turns the Gson-parsed payload into pojos. A successful parse
 * posts a *_SUCCESS message with the pojos; a parse exception posts the same *_SUCCESS code with
 * an empty result, and a request failure posts the *_FAIL code with the error message string.
 */
package zyt.v3.android.v3.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.GroupInfo;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.pojo.SearchPojo;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.pojo.VehicleTotalStatus;
import zyt.v3.android.subscriber.progress.ProgressSubscriber;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.impl.GroupServiceImpl;

/**
 * 群组相关的服务
 */
public class GroupApi {
    /**
     * Passed to every toSubscribe call in this class as its tag argument.
     */
    private static final String TAG = "GroupApi";
    /**
     * 获取Group车辆状态
     *
     * @param context        上下文
     * @param callBackHandler 回调接口
     */
    public static void getVehicleStatus(Context context, final Handler callBackHandler) {
        // The login name is both the only map entry given to getHeaderList and a direct argument
        // to the service call.
        String loginname = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);
        HashMap<String, String> data = new HashMap<>();
        data.put("loginname", loginname);
        Observable<HttpResult> observable = new GroupServiceImpl().getVehicleStatus(SecurityUtils.getHeaderList(context, data), loginname);
        // Each _onNext or _onError call posts one message to callBackHandler, so the receiver
        // always gets either the success or the fail code for this request.
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object o) {
                VehicleTotalStatus vehicleTotalStatus = new VehicleTotalStatus();

                //解析并组装数据包
                try {
                    // Gson stores JSON numbers as Double in untyped maps, which is why the counts
                    // are cast to Double. A payload that is not a map, or a count that is not a
                    // number, throws ClassCastException and drops into the catch below.
                    LinkedTreeMap map = (LinkedTreeMap) o;
                    vehicleTotalStatus.setTotal(StringUtils.formatDoubleValueEx((Double) map.get("allcount")));
                    vehicleTotalStatus.setOnline(StringUtils.formatDoubleValueEx((Double) map.get("onlinecount")));
                    vehicleTotalStatus.setOffline(StringUtils.formatDoubleValueEx((Double) map.get("offlinecount")));
                    // Reads back the online and total values already set above, so it must stay
                    // after those two setters.
                    vehicleTotalStatus.setOnlineLv(StringUtils.accuracy(vehicleTotalStatus.getOnline(), vehicleTotalStatus.getTotal(), 0));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A fresh object throws away half-set fields. If allcount and onlinecount
                    // parse but offlinecount fails, the handler gets an empty status rather than a
                    // mix, still under the success code.
                    vehicleTotalStatus = new VehicleTotalStatus();
                }
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_STATUS_SUCCESS, vehicleTotalStatus).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                // Request failures carry only the message string, not a VehicleTotalStatus, so the
                // receiver must check msg.what before casting msg.obj.
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_STATUS_FAIL, message).sendToTarget();
            }
        }, TAG, false, false);
    }

    /**
     * 获取分组列表数据
     *
     * @param context
     * @param pageIndex
     */
    public static void getGroupListData(Context context, final Handler callBackHandler, int pageIndex) {
        // The same map is both the input to getHeaderList and the query parameters sent to
        // getGroupList. Integers are turned into strings by appending "", so pageIndex 2 is sent
        // as "2".
        HashMap<String, String> data = new HashMap<>();
        data.put("loginname", DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER));
        data.put("pagesize", ParamsUtils.getPageSize(context) + "");
        data.put("pageindex", pageIndex + "");
        data.put("offlinetime", ParamsUtils.getOfflineTime(context) + "");
        Observable<HttpResult> observable = new GroupServiceImpl().getGroupList(SecurityUtils.getHeaderList(context, data), data);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object o) {

                // The payload is expected to be a JSON array of group objects; anything else makes
                // the JSONArray constructor throw, and the catch turns that into an empty list.
                List<GroupInfo> groupInfoList = new ArrayList<>();
                try {
                    // This payload is written back to JSON with Gson and reparsed with org.json
                    // rather than read as Gson maps.
                    JSONArray array = new JSONArray(new Gson().toJson(o));
                    // JSONObject.getDouble and getString throw JSONException when a key is
                    // missing, which ends the loop on the first bad entry.
                    for(int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        GroupInfo info = new GroupInfo();
                        // GroupID arrives from Gson as a Double, for example 12.0, survives the
                        // round trip as a JSON number, and is read back with getDouble before
                        // formatting.
                        info.setGroupId(StringUtils.formatDoubleValueEx(object.getDouble("GroupID")));
                        info.setGroupName(object.getString("GroupName"));
                        info.setOnlineCount(StringUtils.formatDoubleValueEx(object.getDouble("OnLineCount")));
                        info.setTotalCount(StringUtils.formatDoubleValueEx(object.getDouble("TotalCount")));

                        groupInfoList.add(info);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Partial results are discarded. If three groups parse and the fourth lacks
                    // GroupName, an empty list is posted with GET_GROUP_INFO_SUCCESS.
                    groupInfoList = new ArrayList<>();
                }
                callBackHandler.obtainMessage(HandlerCode.GET_GROUP_INFO_SUCCESS, groupInfoList).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.GET_GROUP_INFO_FAIL, message).sendToTarget();
            }
        }, TAG, false, false);
    }


    /**
     * 根据分组Id获取车辆列表
     * @param context   上下文
     * @param callBackHandler 回调方法
     * @param groupId   分组Id
     * @param pageIndex 分页
     * @param isOnline  是否在线
     * @param orderByPlate    是否按车牌号排序
     * @param orderByRecvTime   是否按更新时间排序
     */
    public static void getVehicleListByGroup(final Context context, final Handler callBackHandler,
                                             String groupId, int pageIndex, int isOnline, int orderByPlate, int orderByRecvTime) {
        // isOnline, orderByPlate and orderByRecvTime are ints sent as strings. The keys go out
        // exactly as spelled here, including "orderbypalte", which GetVehicleByPlateAndGroupID
        // also uses.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("loginname", DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER));
        data.put("groupid", groupId);
        data.put("pagesize", ParamsUtils.getPageSize(context) + "");
        data.put("pageindex", pageIndex + "");
        data.put("isonline", isOnline + "");
        data.put("orderbypalte", orderByPlate + "");
        data.put("orderbyrecvtime", orderByRecvTime + "");
        data.put("offlinetime", ParamsUtils.getOfflineTime(context) + "");
        Observable<HttpResult> observable = new GroupServiceImpl().getVehicleListByGroup(SecurityUtils.getHeaderList(context, data), data);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object o) {
                // The result goes out as a Bundle holding the vehicle list under "data" and the
                // server's total count under "total".
                Bundle bundle = new Bundle();
                List<VehicleInfo> vehicleitemDatas = new ArrayList<>();
                int totalCount  = 0;
                try {
                    LinkedTreeMap vehicMap = (LinkedTreeMap) o;
                    // Gson gives totalcount as a Double, so toString yields text such as "25.0"
                    // before formatStringValue and parseInt. A missing totalcount throws
                    // NullPointerException and is handled by the catch.
                    totalCount = StringUtils.parseInt(StringUtils.formatStringValue(vehicMap.get("totalcount").toString()));
                    // The cast to List<LinkedTreeMap> is unchecked. A wrong element type only
                    // fails when the loop reads an entry, and it is still caught below.
                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) vehicMap.get("data");
                    for (LinkedTreeMap vehiclemap : list) {
                        VehicleInfo vehicleinfo = new VehicleInfo();
                        vehicleinfo.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("VehID"))));
                        vehicleinfo.setVehiclePlate(StringUtils.toString(vehiclemap.get("VehPlate")));
                        vehicleinfo.setGroupName(StringUtils.toString(vehiclemap.get("VehGroupInfo")));
                        vehicleinfo.setRecvTime(StringUtils.toString(vehiclemap.get("RecveTime")));
                        // IsOnLine and IsInTempGroup go through toString, formatStringValue and
                        // parseInt, so a Gson Double such as 1.0 is first rendered as "1.0".
                        vehicleinfo.setIsOnline(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("IsOnLine")))));
                        vehicleinfo.setIsInTempGroup(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("IsInTempGroup")))));
                        vehicleitemDatas.add(vehicleinfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The list and totalCount are reset together, so the bundle never reports a
                    // nonzero total with an empty or partial list.
                    vehicleitemDatas = new ArrayList<>();
                    totalCount = 0;
                }
                // The vehicle list is wrapped as the single element of an outer list. A receiver
                // gets it with getParcelableArrayList("data").get(0), not by reading "data" as the
                // vehicles themselves.
                ArrayList data = new ArrayList<>();
                data.add(vehicleitemDatas);
                bundle.putParcelableArrayList("data", data);
                bundle.putInt("total", totalCount);
                // GetVehicleByPlateAndGroupID posts the same codes and bundle layout, so a handler
                // cannot tell from the message which of the two requests answered.
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_LIST_SUCCESS, bundle).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_LIST_FAIL, message).sendToTarget();
            }
        }, TAG, false, false);
    }

    /**
     * 根据车牌号/群组搜索车辆
     */
    public static void searchVehicleData(Context context, final Handler callBackHandler, String condition) {
        // The search condition goes into the header map and is also passed straight to the service
        // alongside the login name.
        String loginname = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("loginname", loginname);
        data.put("condition", condition);
        Observable<HttpResult> observable = new GroupServiceImpl().searchVehicleData(SecurityUtils.getHeaderList(context, data), loginname, condition);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object o) {
                List<SearchPojo> searchPojos = new ArrayList<>();
                try {
                    // Unlike the paged lists, this payload is a top-level list of maps with no
                    // totalcount wrapper. A map payload fails this cast and gives an empty result.
                    List<LinkedTreeMap> vehicMap = (List<LinkedTreeMap>) o;
                    for (LinkedTreeMap vehicle : vehicMap) {
                        SearchPojo info = new SearchPojo();
                        info.setVehicleId(StringUtils.toString(vehicle.get("ID")));
                        // The remark holds the server's VehPlateGroup text, while vehicleId comes
                        // from ID rather than VehID as in the other lists.
                        info.setRemark(StringUtils.toString(vehicle.get("VehPlateGroup")));
                        searchPojos.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    searchPojos = new ArrayList<>();
                }
                callBackHandler.obtainMessage(HandlerCode.SEARCH_SUCCESS, searchPojos).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.SEARCH_FAIL, message).sendToTarget();
            }
        }, TAG, false, false);
    }

    /**
     * 根据车牌号/群组ID  按车牌和群组ID查询车辆信息
     * @param context   上下文
     * @param callBackHandler 回调方法
     * @param condition   查询条件
     * @param groupId   分组Id
     * @param pageIndex 分页
     * @param isOnline  是否在线
     * @param orderByPlate    是否按车牌号排序
     * @param orderByRecvTime   是否按更新时间排序
     */
    public static void GetVehicleByPlateAndGroupID(final Context context, final Handler callBackHandler, String condition,
                                             String groupId, int pageIndex, int isOnline, int orderByPlate, int orderByRecvTime) {
        // Sends the same parameters as getVehicleListByGroup plus the condition, with the same key
        // spellings.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("loginname", DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER));
        data.put("condition", condition);
        data.put("groupid", groupId);
        data.put("pagesize", ParamsUtils.getPageSize(context) + "");
        data.put("pageindex", pageIndex + "");
        data.put("isonline", isOnline + "");
        data.put("orderbypalte", orderByPlate + "");
        data.put("orderbyrecvtime", orderByRecvTime + "");
        data.put("offlinetime", ParamsUtils.getOfflineTime(context) + "");
        Observable<HttpResult> observable = new GroupServiceImpl().GetVehicleByPlateAndGroupID(SecurityUtils.getHeaderList(context, data), data);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object o) {
                Bundle bundle = new Bundle();
                List<VehicleInfo> vehicleitemDatas = new ArrayList<>();
                int totalCount  = 0;
                try {
                    LinkedTreeMap vehicMap = (LinkedTreeMap) o;
                    totalCount = StringUtils.parseInt(StringUtils.formatStringValue(vehicMap.get("totalcount").toString()));
                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) vehicMap.get("data");
                    for (LinkedTreeMap vehiclemap : list) {
                        VehicleInfo vehicleinfo = new VehicleInfo();
                        vehicleinfo.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("VehID"))));
                        vehicleinfo.setVehiclePlate(StringUtils.toString(vehiclemap.get("VehPlate")));
                        vehicleinfo.setGroupName(StringUtils.toString(vehiclemap.get("VehGroupInfo")));
                        vehicleinfo.setRecvTime(StringUtils.toString(vehiclemap.get("RecveTime")));
                        vehicleinfo.setIsOnline(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("IsOnLine")))));
                        vehicleinfo.setIsInTempGroup(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(vehiclemap.get("IsInTempGroup")))));
                        // The only parsing difference from getVehicleListByGroup: each vehicle
                        // also carries MoveAndStopInfo.
                        vehicleinfo.setMoveAndStopInfo(StringUtils.toString(vehiclemap.get("MoveAndStopInfo")));
                        vehicleitemDatas.add(vehicleinfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    vehicleitemDatas = new ArrayList<>();
                    totalCount = 0;
                }
                ArrayList data = new ArrayList<>();
                data.add(vehicleitemDatas);
                bundle.putParcelableArrayList("data", data);
                bundle.putInt("total", totalCount);
                // Uses the same success and fail codes as getVehicleListByGroup, so one handler
                // branch consumes both.
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_LIST_SUCCESS, bundle).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_LIST_FAIL, message).sendToTarget();
            }
        }, TAG, false, false);
    }
}
