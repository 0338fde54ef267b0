/*
 * Static calls for app-level requests: two read the same app information record, one to learn the
 * current request address and one to offer an update, and the third changes the logged-in user's
 * password. Each builds an Observable from a new AppServiceImpl and hands it to the shared
 * HttpHelper with a ProgressSubscriber. Each reports back only by posting a message to the
 * caller's Handler, so results arrive asynchronously and the caller must switch on the message
 * code. Replies arrive as Gson LinkedTreeMap objects and are read key by key into a
 * LoadingResponse.
 */
package zyt.v3.android.v3.api;

import android.content.Context;
import android.os.Handler;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;

import rx.Observable;

import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.helper.HttpHelper;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.pojo.LoadingResponse;
import zyt.v3.android.pojo.UserInfo;
import zyt.v3.android.subscriber.progress.ProgressSubscriber;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.impl.AppServiceImpl;

public class AppApi {

    /**
     * Passed to every toSubscribe call in this class, so all of its requests share one tag.
     */
    private static final String TAG = "AppApi";

    /**
     * 获取当前最新请求地址
     *
     * @param context
     * @param callBackHandler
     */
    public static void getRequestUrl(Context context, final Handler callBackHandler) {
        // checkVersion sends the same fixed identifier, so the two methods differ only in how they
        // handle the reply.
        Observable<HttpResult> observable = new AppServiceImpl().getRequestUrl("zyt_v3_android");
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object t) {
                LoadingResponse loadingResponse;
                try {
                    loadingResponse = new LoadingResponse();
                    // The cast fails if the payload is not a JSON object map, and the catch then
                    // posts a null response, as a failed request does.
                    LinkedTreeMap obj = (LinkedTreeMap) t;

                    // Gson reads untyped JSON numbers as Double, so a verCode of 12 arrives as
                    // 12.0, and its text goes through formatStringValue before parseInt.
                    loadingResponse.setVerCode(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(obj.get("verCode")))));
                    loadingResponse.setAppDownUrl(StringUtils.toString(obj.get("downUrl")));
                    loadingResponse.setRemark(StringUtils.toString(obj.get("remark")));
                    loadingResponse.setRequestUrl(StringUtils.toString(obj.get("requestUrl")));

                    //解析远程字符#为换行符
                    String tmpRemark = loadingResponse.getRemark();
                    // For example, a remark of a#b is shown as a and b on two separate lines, and
                    // the remark cannot carry a literal #.
                    tmpRemark = tmpRemark.replaceAll("#", "\n");
                    loadingResponse.setRemark(tmpRemark);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while reading, including in the remark replacement, discards
                    // the partly filled response.
                    loadingResponse = null;
                }

                // Success and failure post the same code, so the receiver must null-check obj to
                // tell them apart.
                callBackHandler.obtainMessage(HandlerCode.SUCCESS, loadingResponse).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                // The error message is dropped, and only the null payload marks the failure.
                callBackHandler.obtainMessage(HandlerCode.SUCCESS, null).sendToTarget();
            }
        }, TAG, false, false);
    }

    /**
     * 更新客户端版本
     *
     * @param context
     * @param callBackHandler
     */
    public static void checkVersion(Context context, final Handler callBackHandler) {
        // Same request as getRequestUrl, but this path ignores requestUrl and answers with what 51
        // on success and what 1 with the message on failure or an unreadable reply.
        Observable<HttpResult> observable = new AppServiceImpl().getRequestUrl("zyt_v3_android");
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object t) {
                LoadingResponse loadingResponse;
                try {
                    loadingResponse = new LoadingResponse();
                    LinkedTreeMap obj = (LinkedTreeMap) t;

                    loadingResponse.setVerCode(StringUtils.parseInt(StringUtils.formatStringValue(StringUtils.toString(obj.get("verCode")))));
                    loadingResponse.setAppDownUrl(StringUtils.toString(obj.get("downUrl")));
                    loadingResponse.setRemark(StringUtils.toString(obj.get("remark")));

                    //解析远程字符#为换行符
                    String tmpRemark = loadingResponse.getRemark();
                    tmpRemark = tmpRemark.replaceAll("#", "\n");
                    loadingResponse.setRemark(tmpRemark);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be read gets a fixed message instead of the exception
                    // text, under the same code as a network error.
                    callBackHandler.obtainMessage(HandlerCode.FAIL, "版本信息有误").sendToTarget();
                    // Returning here keeps the update code from also being posted with a partly
                    // filled response.
                    return;
                }

                callBackHandler.obtainMessage(HandlerCode.CHECK_NEWVERSION, loadingResponse).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.FAIL, message).sendToTarget();
            }
        }, TAG, false, false);
    }

    /**
     * 修改密码
     *
     * @param context
     * @param callBackHandler
     * @param oldPwd
     * @param newPwd
     */
    public static void changePwd(final Context context, final Handler callBackHandler, String oldPwd, final String newPwd) {
        // The current login name comes from local storage and is used both in the header map and
        // as a separate request value.
        String loginName = DataHelper.getInstance(context).getDataByKeyEx(KeyCode.CURRENTUSER);

        // This map only feeds SecurityUtils.getHeaderList, and the same values are passed to
        // changePwd again below, so the two must stay in step.
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("loginname", loginName);
        hashmap.put("oldpwd", oldPwd);
        hashmap.put("newpwd", newPwd);

        Observable<HttpResult> observable = new AppServiceImpl().changePwd(
                SecurityUtils.getHeaderList(context, hashmap),
                loginName,
                oldPwd,
                newPwd
        );
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object t) {
                // Requests are signed with the current user's password hash, and a remembered
                // login fills in its password: both take the new password.
                DataHelper helper = DataHelper.getInstance(context);
                UserInfo user = (UserInfo) helper.getEntityDataByKey(KeyCode.CURRENTUSERINFO);
                // The stored current user gets a hashed form of the new password, from MD5Ex with
                // a null second argument.
                user.setUserPwd(SecurityUtils.MD5Ex(newPwd, null));
                helper.saveData(KeyCode.CURRENTUSERINFO, user);
                UserInfo saved = (UserInfo) helper.getEntityDataByKey(KeyCode.SAVEUSERS);
                if (saved != null && saved.getUserName().equals(user.getUserName())) {
                    // The remembered login keeps the new password as entered, not hashed, and is
                    // changed only when its user name matches the current user's.
                    saved.setUserPwd(newPwd);
                    helper.saveData(KeyCode.SAVEUSERS, saved);
                }
                // Local storage is updated before success is posted, so a handler that reads it
                // already sees the new password.
                callBackHandler.obtainMessage(HandlerCode.SUCCESS, t).sendToTarget();
            }

            @Override
            protected void _onError(String message) {
                callBackHandler.obtainMessage(HandlerCode.FAIL, message).sendToTarget();
            }
        }, TAG, false, false);
    }

}
