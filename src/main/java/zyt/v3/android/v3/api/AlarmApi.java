/*
 * Sends the vehicle-alarm requests to the server and reports each result to the caller's Handler
 * as a Message. Each public static method first gathers its values: the arguments, the page size
 * and offline time from ParamsUtils, and the current login name from DataHelper. It puts them as
 * strings under lowercase keys in a map that goes to SecurityUtils.getHeaderList with the context.
 * It then passes the same strings to the matching AlarmServiceImpl call and subscribes to the
 * result through HttpHelper with a ProgressSubscriber. Gson map and list results are turned into
 * AlarmInfoPojo or VehicleInfo lists, counts, text or Boolean values before posting. The only
 * shared state is the constant TAG, so the methods can be called in any order.
 */
package zyt.v3.android.v3.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.others.AlarmType;
import zyt.v3.android.pojo.AlarmInfoPojo;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.subscriber.progress.ProgressSubscriber;
import zyt.v3.android.utils.DateUtils;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.impl.AlarmServiceImpl;

/**
 * Api：车辆报警信息
 */
public class AlarmApi {
    /**
     * Passed as the tag argument to every HttpHelper.toSubscribe call in this class.
     */
    private static final String TAG = "AlarmApi";

    /**
     * 获取我的报警数据信息
     *
     * @param context
     * @param callBackHandler
     * @param pageIndex
     */
    public static void getUndoAlarmData(final Context context, final Handler callBackHandler, final int pageIndex) {
        // The page index is turned into text once, so the header map and the service call get the
        // identical string.
        String pageIndexValue = "" + pageIndex;
        // The page size is read from ParamsUtils on every call rather than cached, so a changed
        // setting applies to the next page request.
        String pageSize=ParamsUtils.getPageSize(context)+"";
        //封装参数
        HashMap<String, String>header=new HashMap<>();
        // The keys in this map are lowercase copies of the values also passed positionally to
        // AlarmServiceImpl, so the two must be kept in step when a parameter is added or renamed.
        header.put("pageindex", pageIndexValue);
        header.put("pagesize", pageSize);
        // The map only feeds getHeaderList here; the page values also travel as separate arguments
        // to the service method.
        Observable<HttpResult> observable = new AlarmServiceImpl().getUndoAlarmData(SecurityUtils.getHeaderList(context, header), pageIndexValue, pageSize);

        // The subscriber's callbacks are the only place results leave this method: success posts a
        // Bundle and failure posts the message text, both to callBackHandler.
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object object) {
                // Defaults of zero and an empty list are what the caller receives whenever parsing
                // fails below.
                Bundle bundle = new Bundle();
                int totalCount = 0;
                List<AlarmInfoPojo> vehicles = new ArrayList<AlarmInfoPojo>();
                // Any exception in this block, such as a cast failure, a missing "totalcount"
                // (toString on null) or a missing "data" list, lands in the catch and discards
                // everything parsed so far.
                try {
                    // Gson returns an untyped JSON object as a LinkedTreeMap, so the response body
                    // must be a JSON object with "totalcount" and "data" keys for this cast to
                    // hold.
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) object;

                    //获取总数
                    totalCount = StringUtils.parseInt(StringUtils.formatStringValue(linkedTreeMap.get("totalcount").toString()));
                    //遍历数据
                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) linkedTreeMap.get("data");
                    // Each element of "data" is itself a LinkedTreeMap, one alarm record per
                    // element, read by its server field names.
                    for (LinkedTreeMap item : list) {
                        AlarmInfoPojo vehicleInfo = new AlarmInfoPojo();
                        // Only the vehicle id goes through formatStringValue; plate, times and
                        // description are stored as StringUtils.toString returns them.
                        vehicleInfo.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(item.get("VehID"))));
                        vehicleInfo.setVehiclePlate(StringUtils.toString(item.get("VehPlate")));
                        vehicleInfo.setCreateTime(StringUtils.toString(item.get("CreateTime")));
                        vehicleInfo.setAlarmTime(StringUtils.toString(item.get("AlarmTime")));
                        vehicleInfo.setAlarmContent(StringUtils.toString(item.get("AlarmDescribe")));
                        vehicles.add(vehicleInfo);
                    }
                } catch (Exception ex) {
                    // Failure is only logged; the caller still gets a success message, but with
                    // total 0 and an empty list, and cannot tell it from a genuinely empty page.
                    ex.printStackTrace();
                    totalCount = 0;
                    // The list is replaced rather than cleared, so records added before the
                    // failing item are dropped together with the total.
                    vehicles = new ArrayList<AlarmInfoPojo>();
                }
                // The parsed list is wrapped as the single element of another list, so a receiver
                // reads getParcelableArrayList("data").get(0) to reach the alarm records.
                ArrayList items = new ArrayList<>();
                items.add(vehicles);
                // For example, three parsed alarms give "data" = [[a1, a2, a3]] and "total" = the
                // server's totalcount, which can exceed 3 because it counts all pages.
                bundle.putParcelableArrayList("data", items);
                bundle.putInt("total", totalCount);
                // obtainMessage puts the Bundle in Message.obj, and sendToTarget runs the callback
                // on the Handler's own thread, not on the network thread.
                callBackHandler.obtainMessage(HandlerCode.GET_ALARM_DATA_SUCCESS, bundle).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {
                // The error text from ProgressSubscriber is passed unchanged as the message
                // object.
                callBackHandler.obtainMessage(HandlerCode.GET_ALARM_DATA_FAIL, msg).sendToTarget();
            }
        }, TAG,false, false);
    }

    /**
     * 获取处理后的报警数据信息
     *
     * @param context
     * @param callBackHandler
     * @param pageIndex
     */
    public static void getDoneAlarmData( final Context context, final Handler callBackHandler, final int pageIndex) {
        String pageIndexValue = "" + pageIndex;
        String pageSize=ParamsUtils.getPageSize(context)+"";
        //封装参数
        HashMap<String, String>header=new HashMap<>();
        header.put("pageindex", pageIndexValue);
        header.put("pagesize", pageSize);
        // Same request shape as getUndoAlarmData, with only the service method differing; the
        // reply is parsed identically below.
        Observable<HttpResult> observable = new AlarmServiceImpl().getDoneAlarmData(SecurityUtils.getHeaderList(context, header), pageIndexValue, pageSize);

        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object object) {
                Bundle bundle = new Bundle();
                int totalCount = 0;
                List<AlarmInfoPojo> vehicles = new ArrayList<AlarmInfoPojo>();
                try {
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) object;

                    //获取总数
                    totalCount = StringUtils.parseInt(StringUtils.formatStringValue(linkedTreeMap.get("totalcount").toString()));
                    //遍历数据
                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) linkedTreeMap.get("data");
                    for (LinkedTreeMap item : list) {
                        AlarmInfoPojo vehicleInfo = new AlarmInfoPojo();
                        vehicleInfo.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(item.get("VehID"))));
                        vehicleInfo.setVehiclePlate(StringUtils.toString(item.get("VehPlate")));
                        vehicleInfo.setCreateTime(StringUtils.toString(item.get("CreateTime")));
                        vehicleInfo.setAlarmTime(StringUtils.toString(item.get("AlarmTime")));
                        vehicleInfo.setAlarmContent(StringUtils.toString(item.get("AlarmDescribe")));
                        vehicles.add(vehicleInfo);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    totalCount = 0;
                    vehicles = new ArrayList<AlarmInfoPojo>();
                }
                ArrayList items = new ArrayList<>();
                items.add(vehicles);
                bundle.putParcelableArrayList("data", items);
                bundle.putInt("total", totalCount);
                // The same success and failure codes as getUndoAlarmData are used, so a Handler
                // serving both requests cannot tell which list arrived from the what code alone.
                callBackHandler.obtainMessage(HandlerCode.GET_ALARM_DATA_SUCCESS, bundle).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {
                callBackHandler.obtainMessage(HandlerCode.GET_ALARM_DATA_FAIL, msg).sendToTarget();
            }
        }, TAG,false, false);
    }
    /**
     * 设置报警信息
     * @param context
     * @param callBackHandler
     * @param vehId
     * @param situRadius
     */
    public static void setAlarmInfo(final Context context, final Handler callBackHandler, final String vehId, final String situRadius) {
        //封装参数
        HashMap<String, String> header=new HashMap<>();
        // vehId and situRadius are sent as given, with no check for null or format.
        header.put("vehid", vehId);
        header.put("situradius", situRadius);
        Observable<HttpResult> observable = new AlarmServiceImpl().setAlarmInfo(SecurityUtils.getHeaderList(context, header), vehId, situRadius);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {

            @Override
            protected void _onNext(Object object) {

                // The raw response object is forwarded unparsed, so the receiver must know its
                // shape.
                callBackHandler.obtainMessage(HandlerCode.SET_ALARM_SUCCESS, object).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {

                // setAlarmInfo, removeAlarmInfo and doAlarmInfo all report failure with
                // ALARM_FAIL, so only the success codes distinguish them.
                callBackHandler.obtainMessage(HandlerCode.ALARM_FAIL, msg).sendToTarget();
            }
        }, TAG, false, false);
    }

    /**
     * 解除报警信息
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void removeAlarmInfo(final Context context, final Handler callBackHandler, final String vehId) {
        //封装参数
        HashMap<String, String> header=new HashMap<>();
        // Only the vehicle id is needed to remove the alarm setting.
        header.put("vehid", vehId);
        Observable<HttpResult> observable = new AlarmServiceImpl().removeAlarmInfo(SecurityUtils.getHeaderList(context, header), vehId);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {

            @Override
            protected void _onNext(Object object) {

                // As in setAlarmInfo, the unparsed response object goes straight to the Handler.
                callBackHandler.obtainMessage(HandlerCode.REMOVE_ALARM_SUCCESS, object).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {

                callBackHandler.obtainMessage(HandlerCode.ALARM_FAIL, msg).sendToTarget();
            }
        }, TAG, false, false);
    }

    /**
     * 获取报警内容
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void getAlarmContent(final Context context, final Handler callBackHandler, final String vehId) {
        //封装参数
        HashMap<String, String> header=new HashMap<>();
        // Requests the alarm content for one vehicle; the reply is read for its "Situradius"
        // value.
        header.put("vehid", vehId);
        Observable<HttpResult> observable = new AlarmServiceImpl().getAlarmContent(SecurityUtils.getHeaderList(context, header), vehId);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {

            @Override
            protected void _onNext(Object object) {
                // The result is always text: either the formatted radius or "0".
                String resultStr = "";
                try {
                    LinkedTreeMap linkedTreeMap=(LinkedTreeMap) object;
                    // Gson stores JSON numbers in untyped maps as Double, which is why this cast
                    // works; a reply that is not a map, or whose value is not a number, throws and
                    // falls to the catch.
                    Double value=(Double) linkedTreeMap.get("Situradius");
                    resultStr = StringUtils.formatDoubleValueEx(value);
                } catch (Exception ex) {
                    // Any parse failure reports "0" as a success rather than an error, so a
                    // receiver cannot tell a zero radius from an unreadable reply.
                    resultStr = "0";
                }
                // Unlike the other single-vehicle calls, this method reports failure with the
                // generic FAIL code rather than ALARM_FAIL.
                callBackHandler.obtainMessage(HandlerCode.GET_ALARM_CONTENT, resultStr).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {

                callBackHandler.obtainMessage(HandlerCode.FAIL, msg).sendToTarget();
            }
        }, TAG, false, false);
    }

    /**
     * 业务处理
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void doAlarmInfo(final Context context, final Handler callBackHandler, final String vehId) {
        //封装参数
        HashMap<String, String> header=new HashMap<>();
        // Handles the alarm for one vehicle by id; no other parameters are sent.
        header.put("vehid", vehId);
        Observable<HttpResult> observable = new AlarmServiceImpl().doAlarmInfo(SecurityUtils.getHeaderList(context, header), vehId);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {

            @Override
            protected void _onNext(Object object) {

                // The raw response object is forwarded unparsed, as in setAlarmInfo.
                callBackHandler.obtainMessage(HandlerCode.DO_ALARM_SUCCESS, object).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {

                // Shares ALARM_FAIL with setAlarmInfo and removeAlarmInfo.
                callBackHandler.obtainMessage(HandlerCode.ALARM_FAIL, msg).sendToTarget();
            }
        }, TAG, false, false);
    }


    /**
     * 根据组Id获取报警车辆列表
     *
     * @param context
     * @param callBackHandler
     * @param groupId
     * @param pageIndex
     * @param isOnline
     * @param orderByPlate
     * @param orderByRecvTime
     * @param momGroup
     */
    public static void getAlarmVehicleByGroupId(final Context context, final Handler callBackHandler, final String groupId, final int pageIndex, final int isOnline, final int orderByPlate, final int orderByRecvTime, final int momGroup) {
        // Every int argument is turned into text here, so the header map and the service call
        // receive the same strings.
        String pageIndexValue = "" + pageIndex;
        String pageSizeValue = "" + ParamsUtils.getPageSize(context);
        String isOnlineValue = "" + isOnline;
        String orderByPlateValue = "" + orderByPlate;
        String orderByRecvTimeValue = "" + orderByRecvTime;
        String momGroupValue = "" + momGroup;

        // The offline time comes from ParamsUtils, not from the caller, so it follows the stored
        // setting.
        int offlineTime = ParamsUtils.getOfflineTime(context);
        String offlineTimeValue = "" + offlineTime;

        //封装参数
        HashMap<String, String>header=new HashMap<>();
        header.put("groupid", groupId);
        header.put("pageindex", pageIndexValue);
        header.put("pagesize", pageSizeValue);
        header.put("isonline", isOnlineValue);
        // The key is spelled "orderbypalte" here and in getAlarmedVehicle; both must change
        // together if it is ever renamed.
        header.put("orderbypalte", orderByPlateValue);
        header.put("orderbyrecvtime", orderByRecvTimeValue);
        // momGroup is sent under the key "isset", not under a name of its own.
        header.put("isset", momGroupValue);
        header.put("offlinetime", offlineTimeValue);

        // The argument order must match AlarmServiceImpl.getAlarmVehicleByGroupId exactly, since
        // all the values are plain strings and a swap would still compile.
        Observable<HttpResult> observable = new AlarmServiceImpl().getAlarmVehicleByGroupId(SecurityUtils.getHeaderList(context, header), groupId, pageIndexValue, pageSizeValue, isOnlineValue, orderByPlateValue, orderByRecvTimeValue, momGroupValue, offlineTimeValue);

        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object object) {
                Bundle bundle = new Bundle();
                int totalCount = 0;
                List<VehicleInfo> vehicles = new ArrayList<VehicleInfo>();
                try {
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) object;

                    //获取总数
                    totalCount = StringUtils.parseInt(StringUtils.formatStringValue(linkedTreeMap.get("totalcount").toString()));
                    //遍历数据
                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) linkedTreeMap.get("data");

                    // Each record becomes a VehicleInfo; the fields IsOnLine, IsInTempGroup and
                    // Situradius are parsed to ints through toString, formatStringValue and
                    // parseInt.
                    for (LinkedTreeMap item : list) {
                        VehicleInfo vehicleInfo = new VehicleInfo();
                        vehicleInfo.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(item.get("VehID"))));
                        vehicleInfo.setVehiclePlate(StringUtils.toString(item.get("VehPlate")));
                        vehicleInfo.setGroupName(StringUtils.toString(item.get("VehGroupInfo")));
                        vehicleInfo.setRecvTime(StringUtils.toString(item.get("RecveTime")));
                        vehicleInfo.setVehicleStatus(StringUtils.toString(item.get("VehState")));
                        // A missing or unparsable flag yields whatever StringUtils.parseInt
                        // returns for that text, not an exception, unless a called helper throws,
                        // which drops the whole page.
                        vehicleInfo.setIsOnline(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(item.get("IsOnLine")))));
                        vehicleInfo.setIsInTempGroup(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(item.get("IsInTempGroup")))));
                        vehicleInfo.setSituradius(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(item.get("Situradius")))));
                        vehicles.add(vehicleInfo);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    totalCount = 0;
                    vehicles = new ArrayList<VehicleInfo>();
                }
                ArrayList items = new ArrayList<>();
                items.add(vehicles);
                bundle.putParcelableArrayList("data", items);
                bundle.putInt("total", totalCount);
                // Posts the same one-element wrapped list as the alarm lists, under
                // GET_VEHICLE_LIST_SUCCESS.
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_LIST_SUCCESS, bundle).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_LIST_FAIL, msg).sendToTarget();
            }

        }, TAG, false, false);
    }

    /**
     * 获取当前用户被设置过报警的车辆信息
     *
     * @param context
     * @param callBackHandler
     * @param pageIndex
     * @param isOnline
     * @param orderByPlate
     * @param orderByRecvTime
     */
    public static void getAlarmedVehicle(final Context context, final Handler callBackHandler, final int pageIndex, final int isOnline, final int orderByPlate, final int orderByRecvTime) {
        // The login name is read from DataHelper on every call, so it reflects the user stored at
        // that moment.
        String loginName = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);
        String pageIndexValue = "" + pageIndex;
        String pageSizeValue = "" + ParamsUtils.getPageSize(context);
        String isOnlineValue = "" + isOnline;
        String orderByPlateValue = "" + orderByPlate;
        String orderByRecvTimeValue = "" + orderByRecvTime;
        // Unlike getAlarmVehicleByGroupId, the "isset" value is fixed at "1" and no group id is
        // sent; the login name takes its place.
        String momGroupValue = "1";

        int offlineTime = ParamsUtils.getOfflineTime(context);
        String offlineTimeValue = "" + offlineTime;

        //封装参数
        HashMap<String, String>header=new HashMap<>();
        header.put("loginname", loginName);
        header.put("pageindex", pageIndexValue);
        header.put("pagesize", pageSizeValue);
        header.put("isonline", isOnlineValue);
        header.put("orderbypalte", orderByPlateValue);
        header.put("orderbyrecvtime", orderByRecvTimeValue);
        header.put("isset", momGroupValue);
        header.put("offlinetime", offlineTimeValue);

        // The argument order must match AlarmServiceImpl.getAlarmedVehicle, with loginName in the
        // position the group id holds in getAlarmVehicleByGroupId.
        Observable<HttpResult> observable = new AlarmServiceImpl().getAlarmedVehicle(SecurityUtils.getHeaderList(context,header), loginName, pageIndexValue, pageSizeValue, isOnlineValue, orderByPlateValue, orderByRecvTimeValue, momGroupValue, offlineTimeValue);

        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object object) {
                Bundle bundle = new Bundle();
                int totalCount = 0;
                List<VehicleInfo> vehicles = new ArrayList<VehicleInfo>();
                try {
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) object;

                    //获取总数
                    totalCount = StringUtils.parseInt(StringUtils.formatStringValue(linkedTreeMap.get("totalcount").toString()));
                    //遍历数据
                    List<LinkedTreeMap> list = (List<LinkedTreeMap>) linkedTreeMap.get("data");
                    for (LinkedTreeMap item : list) {
                        VehicleInfo vehicleInfo = new VehicleInfo();
                        vehicleInfo.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(item.get("VehID"))));
                        vehicleInfo.setVehiclePlate(StringUtils.toString(item.get("VehPlate")));
                        vehicleInfo.setGroupName(StringUtils.toString(item.get("VehGroupInfo")));
                        vehicleInfo.setRecvTime(StringUtils.toString(item.get("RecveTime")));
                        vehicleInfo.setVehicleStatus(StringUtils.toString(item.get("VehState")));
                        vehicleInfo.setIsOnline(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(item.get("IsOnLine")))));
                        vehicleInfo.setIsInTempGroup(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(item.get("IsInTempGroup")))));
                        vehicleInfo.setSituradius(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(item.get("Situradius")))));
                        vehicles.add(vehicleInfo);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    totalCount = 0;
                    vehicles = new ArrayList<VehicleInfo>();
                }
                ArrayList items = new ArrayList<>();
                items.add(vehicles);
                bundle.putParcelableArrayList("data", items);
                bundle.putInt("total", totalCount);
                // This method shares GET_VEHICLE_LIST_SUCCESS and GET_VEHICLE_LIST_FAIL with
                // getAlarmVehicleByGroupId, so a Handler used for both must track which request it
                // sent.
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_LIST_SUCCESS, bundle).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {
                callBackHandler.obtainMessage(HandlerCode.GET_VEHICLE_LIST_FAIL, msg).sendToTarget();
            }

        }, TAG, false, false);
    }


    /**
     * 根据登录用户获取各类报警数量
     *
     * @param context
     * @param callBackHandler
     * @param isRecent30Days
     */
    public static void getAlarmCountByLoginId(final Context context, final Handler callBackHandler, final boolean isRecent30Days) {
        String loginName = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);
        // With the 30-day filter off, the query time is an empty string; getAlarmInfoByLoginId
        // sends "-1" in the same case.
        String currentTime = isRecent30Days ? DateUtils.getDatetimeBy30() + "" : "";

        //封装参数
        HashMap<String, String>header=new HashMap<>();
        header.put("loginname", loginName);
        header.put("querytime", currentTime);

        Observable<HttpResult> observable = new AlarmServiceImpl().getAlarmCountByLoginId(SecurityUtils.getHeaderList(context, header), loginName, currentTime);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object object) {
                // The map is keyed by AlarmType constants; types whose rows are absent from the
                // reply have no key at all.
                Map<Integer, Integer> resultMap = new HashMap<Integer, Integer>();
                try {
                    // Here the reply is a JSON array, not an object, so it arrives as a List of
                    // Gson maps.
                    List<LinkedTreeMap> list=(List<LinkedTreeMap>)object;
                    // Running total for the three alarm types that are merged into one count.
                    int msgType18 = 0;

                    //遍历数据
                    for (LinkedTreeMap item : list) {
                        int alarmTypeId = StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(item.get("AD_AlarmTypeID"))));
                        int alarmCount = StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(item.get("AllAlarm"))));

                        // Types 3, 9 and 14 are stored as given; if the reply holds two rows of
                        // the same type, the later row overwrites the earlier.
                        if (alarmTypeId == AlarmType.Type3) {
                            resultMap.put(alarmTypeId, alarmCount);
                        }
                        if (alarmTypeId == AlarmType.Type9) {
                            resultMap.put(alarmTypeId, alarmCount);
                        }
                        if (alarmTypeId == AlarmType.Type14) {
                            resultMap.put(alarmTypeId, alarmCount);
                        }
                        // For example, rows for Type11 with 2, Type18 with 5 and Type20 with 1
                        // leave msgType18 at 8. Any type not listed in these checks is ignored.
                        if (alarmTypeId == AlarmType.Type11 || alarmTypeId == AlarmType.Type18 || alarmTypeId == AlarmType.Type20) {
                            msgType18 += alarmCount;
                        }

                    }
                    //类型11、18、20的数量合并计入类型18
                    resultMap.put(AlarmType.Type18, msgType18);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // On failure the map is emptied, so even the Type18 key is absent, and the
                    // message is still sent as a success.
                    resultMap = new HashMap<Integer, Integer>();
                }
                callBackHandler.obtainMessage(HandlerCode.GET_ALARMINFO_COUNT_SUCCESS, resultMap).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {
                callBackHandler.obtainMessage(HandlerCode.FAIL, msg).sendToTarget();
            }

        }, TAG, false, false);
    }

    /**
     * 根据登录ID 获取 用户的报警列表（用户配置的报警集合）
     *
     * @param context
     * @param callBackHandler
     * @param pageIndex
     * @param alarmTypeId
     * @param isRecent30Days
     */
    public static void getAlarmInfoByLoginId(final Context context, final Handler callBackHandler,
                                             final int pageIndex, final int alarmTypeId, final boolean isRecent30Days) {
        String loginName = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);
        String pageIndexValue = pageIndex + "";
        String pageSizeValue = "" + ParamsUtils.getPageSize(context);
        String alarmTypeIdValue = "" + alarmTypeId;
        // With the filter off the query time is "-1", not the empty string used by
        // getAlarmCountByLoginId.
        String recent30DaysValue = isRecent30Days ? DateUtils.getDatetimeBy30() + "" : "-1";

        //封装参数
        HashMap<String, String>header=new HashMap<>();
        header.put("loginname", loginName);
        header.put("querytime", recent30DaysValue);
        header.put("alarmtypeid", alarmTypeIdValue);
        header.put("pageindex", pageIndexValue);
        header.put("pagesize", pageSizeValue);


        // alarmTypeIdValue comes before the paging values here, an order that differs from the
        // header map and must match the service method.
        Observable<HttpResult> observable = new AlarmServiceImpl().getAlarmInfoByLoginId(SecurityUtils.getHeaderList(context, header), loginName, alarmTypeIdValue, pageIndexValue, pageSizeValue, recent30DaysValue);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object object) {

                List<AlarmInfoPojo> resultAlarmInfoList = new ArrayList<AlarmInfoPojo>();
                try {
                    // This reply is a bare array with no "totalcount", so the caller receives only
                    // the current page and no total.
                    List<LinkedTreeMap> jsonArray = (List<LinkedTreeMap>) object;

                    // Each element is read by the same field names as in the undone and done alarm
                    // lists.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        LinkedTreeMap jsonObject = jsonArray.get(i);
                        AlarmInfoPojo pojo = new AlarmInfoPojo();
                        pojo.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(jsonObject.get("VehID"))));
                        pojo.setVehiclePlate(StringUtils.toString(jsonObject.get("VehPlate")));
                        pojo.setCreateTime(StringUtils.toString(jsonObject.get("CreateTime")));
                        pojo.setAlarmTime(StringUtils.toString(jsonObject.get("AlarmTime")));
                        pojo.setAlarmContent(StringUtils.toString(jsonObject.get("AlarmDescribe")));

                        resultAlarmInfoList.add(pojo);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    resultAlarmInfoList = new ArrayList<AlarmInfoPojo>();
                }

                // The list is posted directly as Message.obj, not wrapped in a Bundle as the paged
                // alarm lists are.
                callBackHandler.obtainMessage(HandlerCode.GET_ALARMINFO_DATAS_SUCCESS, resultAlarmInfoList).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {
                callBackHandler.obtainMessage(HandlerCode.FAIL, msg).sendToTarget();
            }

        }, TAG, false, false);
    }

    /**
     * 设置车辆报警通知
     *
     * @param context
     * @param callBackHandler
     * @param vehId
     * @param alarmNotice
     */
    public static void setAlarmNotice(final Context context, final Handler callBackHandler, final String vehId, final String alarmNotice) {
        String loginName = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);

        //封装参数
        HashMap<String, String>header=new HashMap<>();
        header.put("loginname", loginName);
        header.put("vehid", vehId);
        // The notice state is sent as the caller's string, unchecked, under the key "noticestate".
        header.put("noticestate", alarmNotice);

        Observable<HttpResult> observable = new AlarmServiceImpl().setAlarmNotice(SecurityUtils.getHeaderList(context, header), loginName, vehId, alarmNotice);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object object) {
                // The raw response object is passed through without parsing.
                callBackHandler.obtainMessage(HandlerCode.SET_ALARMNOTICE_SUCCESS, object).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {
                callBackHandler.obtainMessage(HandlerCode.FAIL, msg).sendToTarget();
            }

        }, TAG, false, false);
    }

    /**
     * 获取车辆报警设置
     *
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void getAlarmNotice(final Context context, final Handler callBackHandler, final String vehId) {
        String loginName = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);

        //封装参数
        HashMap<String, String>header=new HashMap<>();
        header.put("loginname", loginName);
        header.put("vehid", vehId);

        Observable<HttpResult> observable = new AlarmServiceImpl().getAlarmNotice(SecurityUtils.getHeaderList(context, header), loginName, vehId);
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object object) {
                // Boolean.parseBoolean gives true only for the text "true" in any letter case;
                // "1", "yes" or null all give false, so an unexpected reply reads as notice off.
                boolean noticeState = Boolean.parseBoolean(StringUtils.toString(object));

                // The result is posted as a Boolean object in Message.obj; no exception handling
                // is needed here because parseBoolean does not throw.
                callBackHandler.obtainMessage(HandlerCode.GET_ALARMNOTICE_SUCCESS, Boolean.valueOf(noticeState)).sendToTarget();
            }

            @Override
            protected void _onError(String msg) {
                callBackHandler.obtainMessage(HandlerCode.FAIL, msg).sendToTarget();
            }

        }, TAG, false, false);

    }
}
