/*
 * Checks UserApi and AppApi: plate login and the count of unhandled alarms, the app's request URL
 * and version details, and changePwd with a wrong old password. Different replies share what 0, so
 * each one is read right after its own request.
 */
package zyt.v3.android.v3.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.pojo.LoadingResponse;

/**
 * UserApi 与 AppApi：车牌登录、未处理报警数、请求地址与版本信息、原密码错误时的修改密码。
 */
public class UserAppApiTest extends ApiCase {

    @Test
    public void plateLoginAnswersTheVehicleAndCountsUndoAlarms() {
        session("京A12345", "123456");
        UserApi.loginByPlate(context, handler, "京A12345");
        // A plate login answers with the vehicle id of that plate as obj.
        assertEquals("1001", next(0).obj);

        session("admin", "123456");
        UserApi.getUndoAlarmCount(context, handler);
        assertEquals(5, next(0).obj);
    }

    @Test
    public void appInfoAndAWrongOldPassword() {
        // This request is made before any call to session.
        AppApi.getRequestUrl(context, handler);
        LoadingResponse info = (LoadingResponse) next(0).obj;
        assertEquals(2, info.getVerCode());
        // The URL in the reply must equal the baseUrl that DataHelper has stored.
        assertEquals(DataHelper.getInstance(context).getDataByKeyEx("baseUrl"), info.getRequestUrl());
        assertTrue(info.getRemark().contains("\n"));

        session("admin", "123456");
        AppApi.changePwd(context, handler, "111111", "654321");
        // The failed change comes back under what 1 with the server's message as obj.
        assertEquals("原密码错误", next(1).obj);
    }
}
