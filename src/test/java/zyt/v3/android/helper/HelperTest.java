/*
 * Exercises three helper paths. First, launching MyGroupActivity fills both a static field and an
 * instance field with its views. Second, DataHelper returns each saved type from a fresh instance,
 * and gives defaults for keys never saved. Third, HttpHelper.toSubscribe passes a reply to a
 * ProgressSubscriber: a success code goes to _onNext with the data, any other code goes to
 * _onError with the server's message, and an I/O failure goes to _onError with a fixed network
 * message. The private subscribe helper records the first callback together with whether it ran on
 * the main thread.
 */
package zyt.v3.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.pojo.HttpResult;
import zyt.v3.android.pojo.UserInfo;
import zyt.v3.android.subscriber.progress.ProgressSubscriber;
import zyt.v3.android.ui.MyGroupActivity;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.utils.code.ResultCode;

/**
 * 控件注入、本地数据存储与请求结果的分发。
 */
public class HelperTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void injectsStaticAndInstanceFields() throws Exception {
        // MyGroupActivity is started with a stored user, as after a real login.
        session("admin", "123456");
        // 静态字段先清空，证明是这次启动注入的
        Field list = MyGroupActivity.class.getDeclaredField("recyclerView");
        list.setAccessible(true);
        // Passing null as the target works only because the field is static; the instance field
        // below is read from the activity.
        list.set(null, null);

        MyGroupActivity activity = launch(MyGroupActivity.class);

        // assertSame rather than assertEquals: the field must hold the very view in the layout.
        assertSame(activity.findViewById(R.id.list_group), list.get(null));
        Field search = MyGroupActivity.class.getDeclaredField("txtSearch");
        search.setAccessible(true);
        assertSame(activity.findViewById(R.id.txt_search), search.get(activity));
    }

    @Test
    public void dataHelperReadsBackWhatItSaved() {
        DataHelper helper = DataHelper.getInstance(context);
        helper.saveData("s", "文本");
        helper.saveData("i", 42);
        helper.saveData("l", 30 * 1000L);
        helper.saveData("d", 10.5);
        UserInfo user = new UserInfo();
        user.setUserName("admin");
        user.setUserPwd("E10ADC3949BA59ABBE56E057F20F883E");
        user.setUserType(1);
        helper.saveData("u", user);
        // A list is stored as an entity as well, and the test checks that its elements and their
        // order come back.
        helper.saveData("roles", new ArrayList<>(Arrays.asList("车辆监控", "报警设置")));

        // 另取一个实例读取，数据在存储里而不在对象里
        helper = DataHelper.getInstance(context);
        // The second argument is the value returned when the key is missing, as the last assertion
        // shows.
        assertEquals("文本", helper.getDataByKey("s", "-"));
        assertEquals(42, helper.getIntDataByKey("i"));
        assertEquals(30000L, helper.getLongDataByKey("l"));
        assertEquals(10.5, helper.getDoubleDataByKey("d"), 0);
        UserInfo back = (UserInfo) helper.getEntityDataByKey("u");
        assertEquals("admin", back.getUserName());
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", back.getUserPwd());
        assertEquals(1, back.getUserType());
        // List equality compares the elements in order, not the list's class.
        assertEquals(Arrays.asList("车辆监控", "报警设置"), helper.getEntityDataByKey("roles"));

        // 从未保存的键：数字为 0，文本与对象为 null，设置项取默认值
        assertEquals(0, helper.getIntDataByKey("none"));
        assertEquals(0L, helper.getLongDataByKey("none"));
        assertEquals(0.0, helper.getDoubleDataByKey("none"), 0);
        assertNull(helper.getDataByKeyEx("none"));
        assertNull(helper.getEntityDataByKey("none"));
        assertEquals(30, ParamsUtils.getPageSize(context));

        // After deletion, the read falls back to the supplied default, "-".
        helper.delDataByKey("s");
        assertEquals("-", helper.getDataByKey("s", "-"));
    }

    @Test
    public void replyEnvelopeReachesTheSubscriberOnTheMainThread() {
        HttpResult refused = new HttpResult();
        refused.setCode(ResultCode.LOGIN_FAIL);
        refused.setMessage("用户名或密码错误");
        // A non-success code makes the server's message the error text, and the call still arrives
        // on the main thread.
        assertEquals("error:用户名或密码错误 main", subscribe(Observable.just(refused)));

        HttpResult good = new HttpResult();
        good.setCode(ResultCode.SUCCESS);
        good.setData("数据");
        // _onNext receives only the data field, not the whole HttpResult.
        assertEquals("next:数据 main", subscribe(Observable.just(good)));

        // The IOException's own message is replaced by the app's network-failure text.
        assertEquals("error:网络连接失败，请稍后重试 main",
                subscribe(Observable.<HttpResult>error(new IOException("connection refused"))));
    }

    /**
     * 经 HttpHelper.toSubscribe 订阅，返回第一个回调及其所在线程
     */
    private String subscribe(Observable<HttpResult> observable) {
        final List<String> calls = new ArrayList<>();
        // The meaning of the last three arguments to toSubscribe is not shown here; they are
        // passed as "HelperTest", false, false.
        HttpHelper.getInstance().toSubscribe(observable, new ProgressSubscriber(context, false) {
            @Override
            protected void _onNext(Object t) {
                calls.add("next:" + t + thread());
            }

            @Override
            protected void _onError(String message) {
                calls.add("error:" + message + thread());
            }
        }, "HelperTest", false, false);
        // Waits for the first callback, since delivery is posted to the main looper.
        waitFor(() -> !calls.isEmpty());
        // Only callbacks that arrive before this check are counted.
        assertTrue(calls.size() == 1);
        return calls.get(0);
    }

    private static String thread() {
        // Compares loopers to report " main" or " other" after the recorded text.
        return Looper.myLooper() == Looper.getMainLooper() ? " main" : " other";
    }
}
