/*
 * Sends three signed vehicle requests and turns each reply into a Handler message for the calling
 * screen. Each method builds a parameter map, signs it with SecurityUtils.getHeaderList, and
 * obtains an Observable from VehicleServiceImpl with the same values. It then subscribes a
 * ProgressSubscriber through HttpHelper.toSubscribe. _onNext parses the Gson map and posts a
 * success message; _onError posts the failure code with the error text. A parse failure still
 * posts the success code, carrying an empty object or list.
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

import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.pojo.VehicleReplayInfo;
import zyt.v3.android.subscriber.progress.ProgressSubscriber;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.impl.VehicleServiceImpl;

/**
 * The company user's twin of PlateApi: the same what codes (52/53, 22/23, 2/3) and the same
 * parsers, but signed with SecurityUtils.getHeaderList and sent to the VehicleService paths.
 */
public class VehicleApi
{
    /**
     * TAG
     */
    private static final String TAG="VehicleApi";

    /**
     * 获取车辆基本信息
     *
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void getVehicleInfo(final Context context, final Handler callBackHandler,final String vehId)
    {
        //loginName
        String loginName=DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        // The signed map must hold the same values that the call below sends: loginname and vehid
        // here.
        params.put("loginname",loginName);
        params.put("vehid",vehId);
        //remark 业务类
        VehicleServiceImpl vehicleService=new VehicleServiceImpl();
        //remark 获取Observable
        Observable observable=vehicleService.getVehicleInfo(SecurityUtils.getHeaderList(context,params),loginName,vehId);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                // As in PlateApi, what=52 always carries a non-null VehicleInfo.
                VehicleInfo info=null;
                try{
                    // Gson yields a LinkedTreeMap for a JSON object read as Object; any other
                    // shape throws ClassCastException and lands in the catch.
                    LinkedTreeMap<String,Object> map=(LinkedTreeMap<String,Object>)result;
                    // Only the base-info parser is used here, unlike the track call, which uses
                    // PlateApi.getVehicleInfo.
                    info=PlateApi.getVehicleBaseInfo(map);
                }catch(Exception ex){
                    ex.printStackTrace();
                    info=new VehicleInfo();
                }
                // 发送消息
                Message message=new Message();
                message.what=HandlerCode.GET_VEHICLE_INFO_SUCCESS;
                message.obj=info;
                // The message is handled on the Looper thread of callBackHandler, not on the
                // thread that ran _onNext.
                callBackHandler.sendMessage(message);
            }

            @Override
            protected void _onError(final String message)
            {
                Message errorMsg=new Message();
                errorMsg.what=HandlerCode.GET_VEHICLE_INFO_FAIL;
                errorMsg.obj=message;
                // obj is the error text from ProgressSubscriber; receivers cast it to String.
                callBackHandler.sendMessage(errorMsg);
            }
        };
        // Subscribing starts the request; nothing is sent before this call.
        HttpHelper.getInstance().toSubscribe(observable,subscriber,TAG,false,false);
    }

    /**
     * 获取车辆数据（轨迹用）
     *
     * @param context
     * @param callBackHandler
     * @param vehId
     */
    public static void getVehicleDataByTrack(final Context context, final Handler callBackHandler,final String vehId)
    {
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        // Only vehid is signed because it is the only value the data call sends; adding a request
        // value means adding it here too.
        params.put("vehid",vehId);
        //remark 业务类
        VehicleServiceImpl vehicleService=new VehicleServiceImpl();
        //remark 获取Observable
        Observable observable=vehicleService.getVehicleData(SecurityUtils.getHeaderList(context,params),vehId);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                VehicleInfo info=null;
                try{
                    LinkedTreeMap<String,Object> map=(LinkedTreeMap<String,Object>)result;
                    // Full vehicle-data parser; VehicleTrackFragment.showTrack consumes the
                    // resulting object.
                    info=PlateApi.getVehicleInfo(map);
                }catch(Exception ex){
                    ex.printStackTrace();
                    // A failed cast or parse sends an empty VehicleInfo under the success code, so
                    // the track page redraws from it instead of showing a toast.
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
     * @param vehId
     * @param startTime
     * @param endTime
     * @param ignoreLbs
     */
    public static void getVehicleReplayData(final Context context, final Handler callBackHandler,final String vehId,final String startTime,
            final String endTime,final String ignoreLbs)
    {
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        // As in PlateApi, the fixed values here must match the ones passed to the service call.
        params.put("vid",vehId);
        params.put("start",startTime);
        params.put("end",endTime);
        params.put("gpsav","0");
        params.put("isstopover","0");
        params.put("searchtype","1");
        params.put("ignorelbs",ignoreLbs);
        //remark 业务类
        VehicleServiceImpl vehicleService=new VehicleServiceImpl();
        //remark 获取Observable
        Observable observable=vehicleService.getVehicleReplayData(SecurityUtils.getHeaderList(context,params),vehId,startTime,endTime,"0","0","1",ignoreLbs);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                // what=2 always carries a non-null list, empty when the reply cannot be read.
                List<VehicleReplayInfo> list=new ArrayList<>();
                try{
                    // Gson delivers a JSON array as an ArrayList of LinkedTreeMap; each element
                    // becomes one VehicleReplayInfo, in reply order.
                    List<LinkedTreeMap<String,Object>> mapList=(ArrayList<LinkedTreeMap<String,Object>>)result;
                    for(LinkedTreeMap<String,Object> map:mapList){
                        list.add(PlateApi.getVehicleReplayInfo(map));
                    }
                }catch(Exception ex){
                    // One bad element discards the whole list: with 3 elements where the second
                    // fails, an empty list is sent, not the first element.
                    ex.printStackTrace();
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
}
