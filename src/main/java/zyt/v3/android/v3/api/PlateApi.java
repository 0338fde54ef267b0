/*
 * Fetches vehicle records from the plate service and delivers them to a caller's Handler as
 * Messages. Each public method builds a parameter map and turns it into request headers with
 * SecurityUtils.getHeaderListByPlate. It then gets an Observable from a new PlateServiceImpl and
 * subscribes a ProgressSubscriber through HttpHelper under the TAG below. On success the
 * subscriber casts the Gson result to a LinkedTreeMap, or a list of them, and passes it to one of
 * the static parsers at the bottom, which copy keyed fields into VehicleInfo or VehicleReplayInfo;
 * on error it forwards the error text. The code in message.what tells the caller which request
 * finished and how.
 */
package zyt.v3.android.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.pojo.VehicleReplayInfo;
import zyt.v3.android.subscriber.progress.ProgressSubscriber;
import zyt.v3.android.utils.DateUtils;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.v3.impl.PlateServiceImpl;

/**
 * Only static methods and no instance state; each call creates its own service object and
 * subscriber, so concurrent requests share nothing but the TAG handed to HttpHelper.
 */
public class PlateApi
{
    /**
     * TAG
     */
    private static final String TAG="PlateApi";
 
    /**
     * 获取车辆基本信息
     *
     * @param context
     * @param callBackHandler
     * @param loginID
     */
    public static void getVehicleInfo(final Context context, final Handler callBackHandler,final String loginID)
    {
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        // This request puts the id under the key vid, while the address and data requests below
        // use vehid; keep each key as its endpoint has it, since the headers are built from this
        // map.
        params.put("vid",loginID);
        //remark 业务类
        PlateServiceImpl plateService=new PlateServiceImpl();
        //remark 获取Observable
        Observable observable=plateService.getVehicleInfo(SecurityUtils.getHeaderListByPlate(context,params),loginID);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                VehicleInfo info=null;
                try{
                    // The generic cast is unchecked and fails only if result is not a
                    // LinkedTreeMap at all; a null result passes the cast and makes the parser's
                    // map.get throw, which the parser catches itself.
                    LinkedTreeMap<String,Object> map=(LinkedTreeMap<String,Object>)result;
                    info=getVehicleBaseInfo(map);
                }catch(Exception ex){
                    ex.printStackTrace();
                    // Reached mainly on a failed cast, because getVehicleBaseInfo handles its own
                    // errors; the caller then gets an empty VehicleInfo under the success code
                    // rather than an error code.
                    info=new VehicleInfo();
                }
                // 发送消息
                Message message=new Message();
                message.what=HandlerCode.GET_VEHICLE_INFO_SUCCESS;
                message.obj=info;
                callBackHandler.sendMessage(message);
            }

            @Override
            protected void _onError(final String message)
            {
                Message errorMsg=new Message();
                // On failure obj is the error String, on success a VehicleInfo, so a handler must
                // switch on what before casting obj.
                errorMsg.what=HandlerCode.GET_VEHICLE_INFO_FAIL;
                errorMsg.obj=message;
                callBackHandler.sendMessage(errorMsg);
            }
        };
        HttpHelper.getInstance().toSubscribe(observable,subscriber,TAG,false,false);
    }

    /**
     * 获取车辆地址
     *
     * @param context
     * @param callBackHandler
     * @param loginID
     */
    public static void getVehicleAddress(final Context context, final Handler callBackHandler,final String loginID)
    {
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        // Uses the same service call as getVehicleData below; only the parser and the result codes
        // differ, so one response carries both the position fields read here and the full status
        // read there.
        params.put("vehid",loginID);
        //remark 业务类
        PlateServiceImpl plateService=new PlateServiceImpl();
        //remark 获取Observable
        Observable observable=plateService.getVehicleData(SecurityUtils.getHeaderListByPlate(context,params),loginID);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                VehicleInfo info=null;
                try{
                    LinkedTreeMap<String,Object> map=(LinkedTreeMap<String,Object>)result;
                    // Resolves by argument type to the private getVehicleAddress(LinkedTreeMap)
                    // overload, not to this public method. That parser returns null on failure,
                    // and a failed cast leaves info null because nothing replaces it here, so the
                    // REQUEST_VEHICLE_ADDRESS message can carry a null obj.
                    info=getVehicleAddress(map);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                // 发送消息
                Message message=new Message();
                message.what=HandlerCode.REQUEST_VEHICLE_ADDRESS;
                message.obj=info;
                callBackHandler.sendMessage(message);
            }

            @Override
            protected void _onError(final String message)
            {
                Message errorMsg=new Message();
                // Failure is reported with the general FAIL code rather than a request-specific
                // one, so what alone does not say which request failed.
                errorMsg.what=HandlerCode.FAIL;
                errorMsg.obj=message;
                callBackHandler.sendMessage(errorMsg);
            }
        };
        HttpHelper.getInstance().toSubscribe(observable,subscriber,TAG,false,false);
    }

    /**
     * 获取车辆数据
     *
     * @param context
     * @param callBackHandler
     * @param loginID
     */
    public static void getVehicleData(final Context context, final Handler callBackHandler,final String loginID) 
    {
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("vehid",loginID);
        //remark 业务类
        PlateServiceImpl plateService=new PlateServiceImpl();
        //remark 获取Observable
        Observable observable=plateService.getVehicleData(SecurityUtils.getHeaderListByPlate(context,params),loginID);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                VehicleInfo info=null;
                try{
                    LinkedTreeMap<String,Object> map=(LinkedTreeMap<String,Object>)result;
                    info=getVehicleInfo(map);
                }catch(Exception ex){
                    ex.printStackTrace();
                    info=new VehicleInfo();
                }
                // 发送消息
                Message message=new Message();
                message.what=HandlerCode.GET_VEHICLE_DATA_SUCCESS;
                message.obj=info;
                callBackHandler.sendMessage(message);
            }

            @Override
            protected void _onError(final String message)
            {
                Message errorMsg=new Message();
                errorMsg.what=HandlerCode.GET_VEHICLE_DATA_FAIL;
                errorMsg.obj=message;
                callBackHandler.sendMessage(errorMsg);
            }
        };
        HttpHelper.getInstance().toSubscribe(observable,subscriber,TAG,false,false);
    }

    /**
     * 获取车辆数据（轨迹用）
     *
     * @param context
     * @param callBackHandler
     * @param loginID
     */
    public static void getVehicleDataByTrack(final Context context, final Handler callBackHandler,final String loginID)
    {
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        // Same request and parsing as getVehicleData; only the GET_TRACK_DATA_* codes differ,
        // which lets a handler tell which of the two requests a result answers.
        params.put("vehid",loginID);
        //remark 业务类
        PlateServiceImpl plateService=new PlateServiceImpl();
        //remark 获取Observable
        Observable observable=plateService.getVehicleData(SecurityUtils.getHeaderListByPlate(context,params),loginID);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                VehicleInfo info=null;
                try{
                    LinkedTreeMap<String,Object> map=(LinkedTreeMap<String,Object>)result;
                    info=getVehicleInfo(map);
                }catch(Exception ex){
                    ex.printStackTrace();
                    info=new VehicleInfo();
                }
                // 发送消息
                Message message=new Message();
                message.what=HandlerCode.GET_TRACK_DATA_SUCCESS;
                message.obj=info;
                callBackHandler.sendMessage(message);
            }

            @Override
            protected void _onError(final String message)
            {
                Message errorMsg=new Message();
                errorMsg.what=HandlerCode.GET_TRACK_DATA_FAIL;
                errorMsg.obj=message;
                callBackHandler.sendMessage(errorMsg);
            }
        };
        HttpHelper.getInstance().toSubscribe(observable,subscriber,TAG,false,false);
    }

    /**
     * 获取车辆轨迹信息
     *
     * @param context
     * @param callBackHandler
     * @param loginID
     * @param startTime
     * @param endTime
     * @param ignoreLbs
     */
    public static void getVehicleReplayData(final Context context, final Handler callBackHandler,final String loginID,final String startTime,
            final String endTime,final String ignoreLbs)
    {
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("vid",loginID);
        params.put("start",startTime);
        params.put("end",endTime);
        // The fixed values 0, 0 and 1 for gpsav, isstopover and searchtype are repeated as literal
        // arguments to getVehicleReplayData in the same order; change both places together so the
        // headers built from this map match the values actually sent.
        params.put("gpsav","0");
        params.put("isstopover","0");
        params.put("searchtype","1");
        // ignoreLbs is passed through as the caller's string, unchanged, both here and in the
        // service call.
        params.put("ignorelbs",ignoreLbs);
        //remark 业务类
        PlateServiceImpl plateService=new PlateServiceImpl();
        //remark 获取Observable
        Observable observable=plateService.getVehicleReplayData(SecurityUtils.getHeaderListByPlate(context,params),loginID,startTime,endTime,"0","0","1",ignoreLbs);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                List<VehicleReplayInfo> list=new ArrayList<>();
                try{
                    // The cast checks only the raw ArrayList class; a result of another List type,
                    // or a null list reaching the loop, throws and lands in the catch below.
                    List<LinkedTreeMap<String,Object>> mapList=(ArrayList<LinkedTreeMap<String,Object>>)result;
                    for(LinkedTreeMap<String,Object> map:mapList){
                        // getVehicleReplayInfo catches its own errors, so a bad or null element
                        // becomes an empty VehicleReplayInfo in the list instead of stopping the
                        // loop; points keep the order of the response array.
                        VehicleReplayInfo info=getVehicleReplayInfo(map);
                        list.add(info);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    // Replaces anything already added, so the caller gets the full list or an
                    // empty one, still under the success code; an empty response array also yields
                    // an empty list.
                    list=new ArrayList<>();
                }
                // 发送消息
                Message message=new Message();
                message.what=HandlerCode.GET_REPLAYDATA_SUCCESS;
                message.obj=list;
                callBackHandler.sendMessage(message);
            }

            @Override
            protected void _onError(final String message)
            {
                Message errorMsg=new Message();
                errorMsg.what=HandlerCode.GET_REPLAYDATA_FAIL;
                errorMsg.obj=message;
                callBackHandler.sendMessage(errorMsg);
            }
        };
        HttpHelper.getInstance().toSubscribe(observable,subscriber,TAG,false,false);
    }

    /**
     * 获取车辆基础信息
     * @param map
     * @return
     */
    static VehicleInfo getVehicleBaseInfo(LinkedTreeMap<String,Object> map)
    {
        // Each field is read by its response key through StringUtils.toString; VehID also goes
        // through formatStringValue and the two times through DateUtils.formatDate. Any exception
        // swaps the partly filled object for a new empty one, so callers never receive a
        // half-populated result.
        VehicleInfo info=new VehicleInfo();
        try{
            info.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(map.get("VehID"))));
            info.setVehiclePlate(StringUtils.toString(map.get("VehPlate")));
            info.setGroupName(StringUtils.toString(map.get("VehGroupInfo")));
            info.setRemark(StringUtils.toString(map.get("VehRemark")));
            info.setDeviceType(StringUtils.toString(map.get("EquType")));
            info.setDeviceNumber(StringUtils.toString(map.get("EquNum")));
            info.setSimNumber(StringUtils.toString(map.get("SimNum")));
            info.setVehicleVin(StringUtils.toString(map.get("VehVin")));
            info.setVehicleType(StringUtils.toString(map.get("VehType")));
            info.setVehicleColor(StringUtils.toString(map.get("VehColorName")));
            info.setDriverName(StringUtils.toString(map.get("DriverName")));
            info.setDriverPhone1(StringUtils.toString(map.get("DriverPhone")));
            info.setDriverPhone2(StringUtils.toString(map.get("DriverPhone2")));
            info.setInstallerName(StringUtils.toString(map.get("InstallerName"))); // 安装人员
            info.setInstallPosition(StringUtils.toString(map.get("InstallPosition"))); // 安装位置
            info.setInstallTime(DateUtils.formatDate(StringUtils.toString(map.get("InstallTime")))); // 安装时间
            info.setInstallType(StringUtils.toString(map.get("InstallType"))); // 安装类型
            // The response key is spelled RecveTime; getVehicleInfo reads the same key for the
            // same field.
            info.setRecvTime(DateUtils.formatDate(StringUtils.toString(map.get("RecveTime")))); // 通讯时间
        }catch(Exception ex){
            ex.printStackTrace();
            info=new VehicleInfo();
        }
        return info;
    }

    /**
     * 获取车辆地址信息
     * @param map
     * @return
     */
    private static VehicleInfo getVehicleAddress(LinkedTreeMap<String,Object> map)
    {
        // Unlike the other parsers, this one returns null rather than an empty object when reading
        // fails, and it fills only the id, availability flags and the two coordinate pairs.
        VehicleInfo info=new VehicleInfo();
        try{
            info.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(map.get("VehID"))));
            // The availability flags pass through toString, formatStringValue and parseInt in that
            // order to become ints.
            info.setGpsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(map.get("GpsAv")))));      // GPS是否可用
            info.setLbsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(map.get("LbsAv")))));      // LBS是否可用
            // Coordinates go straight from the raw map value to formatDoubleValue, without the
            // toString step used for text fields.
            info.setLng1(StringUtils.formatDoubleValue(map.get("Lng")));
            info.setLat1(StringUtils.formatDoubleValue(map.get("Lat")));
            info.setLng2(StringUtils.formatDoubleValue(map.get("Lng2")));
            info.setLat2(StringUtils.formatDoubleValue(map.get("Lat2")));
        }catch(Exception ex){
            ex.printStackTrace();
            info=null;
        }
        return info;
    }

    /**
     * 获取车辆信息
     *
     * @param map
     * @return
     */
    static VehicleInfo getVehicleInfo(LinkedTreeMap<String,Object> map)
    {
        // Reads the identity fields also read by getVehicleBaseInfo (id, plate, group, remark)
        // plus status, position and time fields; install and driver fields are not set here, so
        // they keep whatever a new VehicleInfo holds.
        VehicleInfo info=new VehicleInfo();
        try{
            info.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(map.get("VehID"))));
            info.setVehiclePlate(StringUtils.toString(map.get("VehPlate")));
            info.setGroupName(StringUtils.toString(map.get("VehGroupInfo")));
            info.setRemark(StringUtils.toString(map.get("VehRemark")));
            info.setSpeed(StringUtils.formatStringValue(StringUtils.toString(map.get("Veo")))); // 速度
            info.setDirect(StringUtils.formatStringValue(StringUtils.toString(map.get("Direct")))); // 车辆方向
            info.setVehicleStatus(StringUtils.toString(map.get("VehState"))); // 车辆状态
            info.setAlarm(StringUtils.toString(map.get("Alarm")));     // 报警编码
            info.setAcc(StringUtils.toString(map.get("Acc")));         // ACC状态
            info.setBattery(StringUtils.toString(map.get("BatteryPercentage")));   // 电池电量
            info.setIsOnline(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(map.get("IsOnLine"))))); // 车辆是否在线
            info.setIsOverStop(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(map.get("IsOverStop")))));    // 是否超时停车
            // IPCode is converted to an int by the same toString, formatStringValue, parseInt
            // chain as the flags.
            info.setIpcode(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(map.get("IPCode")))));
            info.setRecvTime(DateUtils.formatDate(StringUtils.toString(map.get("RecveTime")))); // 通讯时间
            info.setGpsTime(DateUtils.formatDate(StringUtils.toString(map.get("GpsTime")))); // 定位时间
            info.setLastRunTime(DateUtils.formatDate(StringUtils.toString(map.get("LastRunTime")))); // 上次行驶时间
            info.setOverStopDesc(StringUtils.toString(map.get("OverStopDescribe"))); // 超时停车描述
            info.setGpsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(map.get("GpsAv")))));    // GPS是否可用
            info.setLbsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(map.get("LbsAv")))));    // LBS是否可用
            info.setLng1(StringUtils.formatDoubleValue(map.get("Lng")));  // 经纬度
            info.setLat1(StringUtils.formatDoubleValue(map.get("Lat")));
            info.setLng2(StringUtils.formatDoubleValue(map.get("Lng2"))); // 第二组经纬度
            info.setLat2(StringUtils.formatDoubleValue(map.get("Lat2")));
            // Distance comes from GpsLbsDistance here, whereas replay points read Totaldistance.
            info.setDistance(StringUtils.formatDoubleValue(map.get("GpsLbsDistance")));// GPS与LBS位置的距离
        }catch(Exception ex){
            ex.printStackTrace();
            // Any error discards the fields set so far and returns an empty VehicleInfo, never
            // null.
            info=new VehicleInfo();
        }
        return info;
    }

    /**
     * 获取 VehicleReplayInfo
     *
     * @param map
     * @return
     */
    static VehicleReplayInfo getVehicleReplayInfo(LinkedTreeMap<String,Object> map)
    {
        VehicleReplayInfo info=new VehicleReplayInfo();
        try{
            info.setVehicleId(StringUtils.formatStringValue(StringUtils.toString(map.get("VehID"))));
            info.setSpeed(StringUtils.formatStringValue(StringUtils.toString(map.get("Veo")))); // 速度
            info.setDirect(StringUtils.formatStringValue(StringUtils.toString(map.get("Direct")))); // 车辆方向
            info.setVehicleStatus(StringUtils.toString(map.get("VehState"))); // 车辆状态
            // Receive time is filled from the GpsTime key as well, so recvTime and gpsTime hold
            // the same formatted value for every parsed replay point.
            info.setRecvTime(DateUtils.formatDate(StringUtils.toString(map.get("GpsTime"))));  // 通讯时间
            info.setGpsTime(DateUtils.formatDate(StringUtils.toString(map.get("GpsTime")))); // 定位时间
            info.setGpsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(map.get("GpsAv")))));    // GPS是否可用
            info.setLbsAv(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(map.get("LbsAv")))));    // LBS是否可用
            info.setLng1(StringUtils.formatDoubleValue(map.get("Lng")));  // 经纬度
            info.setLat1(StringUtils.formatDoubleValue(map.get("Lat")));
            info.setLng2(StringUtils.formatDoubleValue(map.get("Lng2"))); // 第二组经纬度
            info.setLat2(StringUtils.formatDoubleValue(map.get("Lat2")));
            // The key is Totaldistance with a lower-case d; a different spelling in the response
            // would leave distance at whatever formatDoubleValue returns for null.
            info.setDistance(StringUtils.formatDoubleValue(map.get("Totaldistance"))); // TotalDistance
        }catch(Exception ex){
            ex.printStackTrace();
            // As in the other parsers, a failure yields an empty object so the replay list never
            // holds null from this method.
            info=new VehicleReplayInfo();
        }
        return info;
    }


}
