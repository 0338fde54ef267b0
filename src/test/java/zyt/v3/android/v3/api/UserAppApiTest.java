package zyt.v3.android.v3.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.Test;

import java.util.List;

import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.pojo.LoadingResponse;

/**
 * UserApi 与 AppApi：登录（签名校验）、车牌登录、未处理报警数、版本信息、修改密码。
 */
public class UserAppApiTest extends ApiCase {

    @Test
    public void loginAnswersRolesAndRefusesABadSignature() {
        session("admin", "123456");
        UserApi.login(context, handler, "admin");
        List<?> roles = (List<?>) next(0).obj;
        assertEquals(5, roles.size());
        assertTrue(roles.contains("车辆监控"));

        // 错误的密码给出错误的签名密钥
        session("admin", "654321");
        UserApi.login(context, handler, "admin");
        assertTrue(((String) next(1).obj).contains("密码错误"));
    }

    @Test
    public void plateLoginAnswersTheVehicleAndCountsUndoAlarms() {
        session("京A12345", "123456");
        UserApi.loginByPlate(context, handler, "京A12345");
        assertEquals("1001", next(0).obj);

        session("admin", "123456");
        UserApi.getUndoAlarmCount(context, handler);
        assertEquals(5, next(0).obj);
    }

    @Test
    public void appInfoAndPasswordChange() {
        AppApi.getRequestUrl(context, handler);
        LoadingResponse info = (LoadingResponse) next(0).obj;
        assertEquals(2, info.getVerCode());
        assertEquals(DataHelper.getInstance(context).getDataByKeyEx("baseUrl"), info.getRequestUrl());
        assertTrue(info.getRemark().contains("\n"));
        AppApi.checkVersion(context, handler);
        assertEquals(2, ((LoadingResponse) next(51).obj).getVerCode());

        session("admin", "123456");
        AppApi.changePwd(context, handler, "111111", "654321");
        assertEquals("原密码错误", next(1).obj);
        AppApi.changePwd(context, handler, "123456", "654321");
        next(0);
        session("admin", "654321");
        UserApi.login(context, handler, "admin");
        next(0);
    }
}
