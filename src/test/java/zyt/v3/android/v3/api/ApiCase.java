/*
 * Shared base for the API tests. A Handler on the main looper stores a copy of every message it
 * receives. Each test calls an API and then next(what) to take the oldest message and check its
 * code. rows and total read the Bundle sent with list replies.
 */
package zyt.v3.android.v3.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import zyt.v3.android.AppTest;

/**
 * Api 测试的共用部分：一个主线程 Handler 记下收到的消息（复制），按顺序取出并核对 what。
 */
public abstract class ApiCase extends AppTest {

    /**
     * handleMessage appends and next removes from the front, so replies are read in the order they
     * were delivered.
     */
    protected final List<Message> got = new ArrayList<>();
    protected Handler handler;
    protected Context context;

    @Before
    public void recordMessages() {
        context = RuntimeEnvironment.getApplication();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the Looper recycles the original Message after
                // handleMessage returns, which would clear its fields.
                got.add(Message.obtain(msg));
            }
        };
    }

    /** 等下一条消息，核对 what 后返回 */
    protected Message next(int what) {
        waitFor(() -> !got.isEmpty());
        Message m = got.remove(0);
        // The failure text includes obj, so an unexpected error reply shows the server's message.
        assertEquals("what (obj: " + m.obj + ")", what, m.what);
        return m;
    }

    /** 列表类回复的 Bundle 中 "data" 的第 0 项 */
    @SuppressWarnings({"unchecked", "deprecation"})
    protected static <T> List<T> rows(Message m) {
        // Bundle.get is deprecated, hence the suppression; if the Bundle has no "data" list, or
        // that list is empty, this throws.
        return (List<T>) ((List<?>) ((Bundle) m.obj).get("data")).get(0);
    }

    protected static int total(Message m) {
        return ((Bundle) m.obj).getInt("total");
    }
}
