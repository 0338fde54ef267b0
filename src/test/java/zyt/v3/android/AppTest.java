package zyt.v3.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.pojo.UserInfo;
import zyt.v3.android.ui.LoginActivity;
import zyt.v3.android.ui.MainActivity;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.code.KeyCode;

/**
 * 测试基类：共用一个接口替身服务（每个测试前恢复数据），按应用自身的方式启动界面并等待回复。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server is shared by every test in the JVM. It is started lazily and only
     * reset between tests, never stopped here.
     */
    private static ApiServer server;
    /**
     * One list per test instance, because JUnit creates a new instance for each test, so the list
     * never needs clearing.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Asks for port 0. The actual address is read back from baseUrl() below, not assumed.
        if (server == null)
            server = ApiServer.start(0);
        server.reset();
        // Must run before any activity is launched, so the address is already stored when the
        // first request is made.
        DataHelper.getInstance(RuntimeEnvironment.getApplication()).saveData(KeyCode.BASEURL, server.baseUrl());
    }

    @After
    public void closeActivities() {
        // 结束界面，停止其中的定时刷新
        for (ActivityController<?> controller : controllers) {
            try {
                // Running pause/stop/destroy ends each screen's periodic refresh. A failure on one
                // controller is swallowed so the rest are still closed.
                controller.pause().stop().destroy();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Builds an explicit intent for the class and defers to launch(Intent).
     */
    protected <T extends Activity> T launch(Class<T> c) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name a component; getComponent() would return null for an implicit
            // intent. An unknown class is turned into a test failure.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The controller is recorded before setup, so even a screen that fails while starting
            // is closed after the test.
            ActivityController<T> controller = Robolectric.buildActivity(c, intent);
            controllers.add(controller);
            // setup() takes the activity through create, start, resume and visible before
            // returning it.
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls the condition for up to 5 seconds of real time and fails with "等待超时" if it never
     * becomes true.
     */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs 20 ms of queued main-thread work and delayed messages, so that replies posted
            // back to the main thread are delivered and the condition is then checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("等待超时");
            try {
                // Real sleeping lets network threads outside the looper make progress between
                // polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the activity has started another activity, then returns that intent.
     */
    protected Intent nextStarted(Activity a) {
        Intent[] started = new Intent[1];
        // A one-element array captures the value inside the lambda. getNextStartedActivity takes
        // the intent off the queue, so each call yields the next start.
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Returns the text of the most recent toast shown, or null if no toast has been shown.
     */
    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected MainActivity loginAsCompany() {
        return loginAs("admin", "123456");
    }

    /**
     * Fills in both fields and taps login, then launches whatever activity the login starts. If
     * that activity is not a MainActivity, the caller fails with a ClassCastException.
     */
    protected MainActivity loginAs(String user, String pwd) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.txt_userid)).setText(user);
        ((EditText) login.findViewById(R.id.txt_userpwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        // The started intent is only recorded, not run; launching it here makes it a real
        // activity, tracked for closing.
        return launch(nextStarted(login));
    }

    /**
     * 点主菜单的第 position 个功能格，返回它打开的界面。菜单收到回复时会重设列表，所以先等到该格已摆好。
     */
    protected <T extends Activity> T openTile(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.gridview);
        // Clicking too early could hit a holder that the reply's list reset then replaces.
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return launch(nextStarted(main));
    }

    /**
     * 手指在列表上慢慢上滑（松手时不产生惯性滚动），如同用户拉到列表底部。
     */
    protected void swipeUp(View view) {
        // The same base time is used for every event so that they form one gesture.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger goes down 5 px above the bottom edge and moves to 5 px from the top. For a
        // height of 405 the moves go 400 → 360.5 → … → 5.
        float from = view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves spaced one second apart keep the speed near zero, so releasing the finger does
        // not start a fling.
        for (int i = 1; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, from - (from - 5) * i / 10, 0));
        // Lifts the finger two seconds after the last move, at the final position.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 12000, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * 下拉刷新：与松手后刷新动画结束时一样，调用该控件的刷新监听。
     */
    protected void pullToRefresh(SwipeRefreshLayout layout) {
        // Reads SwipeRefreshLayout's private listener field by reflection. If the field is
        // renamed, the test fails with an AssertionError; if no listener is set, it fails with a
        // NullPointerException.
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Sets the layout to refreshing before the callback, which is the state a real pull
            // leaves it in, so the handler sees what it would see after a real pull.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Stores a logged-in user under the same keys that a real login fills, so screens can be
     * launched directly without going through LoginActivity.
     */
    protected void session(String user, String pwd) {
        UserInfo info = new UserInfo();
        info.setUserName(user);
        // Hashes the password with MD5Ex with a null second argument before storing it.
        info.setUserPwd(SecurityUtils.MD5Ex(pwd, null));
        info.setUserType(0);
        DataHelper helper = DataHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.saveData("currentUserInfo", info);
        helper.saveData("currentUser", user);
    }
}
