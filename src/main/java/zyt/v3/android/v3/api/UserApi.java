/*
 * Sends user login, plate login and unhandled-alarm-count requests and reports each outcome to a
 * caller's Handler. Each method builds a parameter map for SecurityUtils to turn into headers,
 * gets an Observable from a new UserServiceImpl and subscribes a ProgressSubscriber through
 * HttpHelper. All three report only with HandlerCode.SUCCESS or HandlerCode.FAIL, so a handler
 * serving several of them must know which call it started; obj holds the parsed result or error
 * text.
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
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.subscriber.progress.ProgressSubscriber;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.impl.UserServiceImpl;

/**
 * Static methods only and no fields beyond TAG; every call builds its own service and subscriber.
 */
public class UserApi
{
    /**
     * TAG
     */
    private static final String TAG="UserApi";

    /**
     * 登入操作接口，获取用户权限列表
     * 
     * @param context 范围
     * @param callBackHandler handle
     * @param loginname 用户名
     */
    public static void login(final Context context, final Handler callBackHandler,final String loginname)
    {
        // The device token is read from DataHelper with "-----" as the second argument, and the
        // same value goes into both the auth map and the service call.
        String devicetoken=DataHelper.getInstance(context).getDataByKey(KeyCode.DEVICE_TOKEN,"-----");
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("loginname",loginname);
        params.put("devicetoken",devicetoken);
        // devicetype is sent as the string "1" in the auth map and as the int 1 to
        // userService.login; keep the two equal.
        params.put("devicetype",1+"");

        //remark 业务类
        UserServiceImpl userService=new UserServiceImpl();
        //remark 获取Observable
        Observable observable=userService.login(SecurityUtils.getHeaderList(context,params),loginname,devicetoken,1);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                // There is no try/catch here: if UserRole or UserAuthority is missing or of
                // another type, the exception leaves _onNext and this method posts no message,
                // unlike loginByPlate, which reports FAIL.
                LinkedTreeMap<String,Object> userRole=(LinkedTreeMap<String,Object>)((LinkedTreeMap<String,Object>)result).get("UserRole");
                List<LinkedTreeMap<String,Object>> authorityList=(List<LinkedTreeMap<String,Object>>)userRole.get("UserAuthority");
                List<String> keyList=new ArrayList<>();
                // Keeps only AuthorityName from each entry, in response order and with duplicates;
                // an empty UserAuthority list still posts SUCCESS with an empty list.
                for(LinkedTreeMap<String,Object> authority:authorityList){
                    String authorityName=StringUtils.toString(authority.get("AuthorityName"));
                    keyList.add(authorityName);
                }
                Message message=new Message();
                message.what=HandlerCode.SUCCESS;
                message.obj=keyList;
                callBackHandler.sendMessage(message);
            }

            @Override
            protected void _onError(final String message)
            {
                Message errorMsg=new Message();
                errorMsg.what=HandlerCode.FAIL;
                errorMsg.obj=message;
                callBackHandler.sendMessage(errorMsg);
            }
        };
        HttpHelper.getInstance().toSubscribe(observable,subscriber,TAG,false,false);
    }

    /**
     * 通过车牌登录，获取LoginID
     *
     * @param context
     * @param callBackHandler
     * @param plate
     */
    public static void loginByPlate(final Context context,final Handler callBackHandler,final String plate)
    {
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        // Headers come from getHeaderListByPlate, as in PlateApi, while login and
        // getUndoAlarmCount use getHeaderList.
        params.put("vehplate",plate);

        //remark 业务类
        UserServiceImpl userService=new UserServiceImpl();
        //remark 获取Observable
        Observable observable=userService.loginByPlate(SecurityUtils.getHeaderListByPlate(context,params),plate);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @SuppressWarnings("unchecked")
            @Override
            protected void _onNext(Object result)
            {
                try{
                    // 获取LoginID
                    LinkedTreeMap<String,Object> loginMap=(LinkedTreeMap<String,Object>)result;
                    // The LoginID passes through toString and formatStringValue, and the resulting
                    // String becomes obj.
                    String loginID=StringUtils.formatStringValue(StringUtils.toString(loginMap.get("LoginID")));
                    Message message=new Message();
                    message.what=HandlerCode.SUCCESS;
                    message.obj=loginID;
                    callBackHandler.sendMessage(message);
                }catch(Exception ex){
                    ex.printStackTrace();
                    Message message=new Message();
                    message.what=HandlerCode.FAIL;
                    // Parse failures share the FAIL code with request errors but carry a fixed
                    // message, so obj is a String on both failure paths.
                    message.obj="登录异常，请重新登录";
                    callBackHandler.sendMessage(message);
                }
            }

            @Override
            protected void _onError(final String message)
            {
                Message errorMsg=new Message();
                errorMsg.what=HandlerCode.FAIL;
                errorMsg.obj=message;
                callBackHandler.sendMessage(errorMsg);
            }
        };
        HttpHelper.getInstance().toSubscribe(observable,subscriber,TAG,false,false);
    }

    /**
     * 获取未处理的报警信息数
     *
     * @param context
     * @param callBackHandler
     */
    public static void getUndoAlarmCount(final Context context,final Handler callBackHandler)
    {
        //loginName
        DataHelper dataHelper=DataHelper.getInstance(context);
        // The user name comes from the value stored under CURRENTUSER, so this request relies on
        // that value having been saved before it runs.
        final String loginName=dataHelper.getDataByKeyEx(KeyCode.CURRENTUSER);
        // 构建params，用于鉴权
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("loginname",loginName);

        //remark 业务类
        UserServiceImpl userService=new UserServiceImpl();
        //remark 获取Observable
        Observable observable=userService.getUndoAlarmCount(SecurityUtils.getHeaderList(context,params),loginName);
        ProgressSubscriber subscriber=new ProgressSubscriber(context,false){
            @Override
            protected void _onNext(Object result)
            {
                int count=0;
                try{
                    // The whole result is treated as one scalar and converted by toString,
                    // formatStringValue and parseInt.
                    String ctString=StringUtils.formatStringValue(StringUtils.toString(result));
                    count=StringUtils.parseInt(ctString);
                }catch(Exception ex){
                    ex.printStackTrace();
                    // An unreadable value falls back to 0 and still posts SUCCESS, so a count of 0
                    // can also mean the value could not be read; obj is a boxed Integer.
                    count=0;
                }
                Message message=new Message();
                message.what=HandlerCode.SUCCESS;
                message.obj=count;
                callBackHandler.sendMessage(message);
            }

            @Override
            protected void _onError(final String message)
            {
                Message errorMsg=new Message();
                errorMsg.what=HandlerCode.FAIL;
                errorMsg.obj=message;
                callBackHandler.sendMessage(errorMsg);
            }
        };
        HttpHelper.getInstance().toSubscribe(observable,subscriber,TAG,false,false);
    }
}
