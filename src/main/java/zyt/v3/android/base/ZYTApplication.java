/*
 * An Application subclass that publishes itself through a static field once onCreate runs, so code
 * without a Context can reach it. It also keeps a de-duplicated list of weak references to the
 * activities handed to addActivity, pruning collected ones as it goes.
 */
package zyt.v3.android.base;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用程序类（清单中的 application）。
 * onCreate 时记下实例，供没有 Context 的地方（如 HttpHelper 读取请求地址）使用；
 * 并记录打开过的界面。
 */
public class ZYTApplication extends Application {

    /**
     * Written only by onCreate; getInstance returns null until then.
     */
    private static ZYTApplication instance = null;

    /**
     * 打开过的界面。只保存弱引用，界面销毁后不会因这里而无法回收。
     */
    private final List<WeakReference<Activity>> activityList = new ArrayList<>();

    /**
     * 获取应用实例，onCreate 之前为 null
     *
     * @return
     */
    public static ZYTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 记录一个界面
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        if (activity == null)
            return;
        // 顺带清掉已回收的界面，同一界面只记一次
        Iterator<WeakReference<Activity>> it = activityList.iterator();
        // Compares by identity. When the activity is already present, the method returns at once,
        // so cleared references after that point stay until a later call.
        while (it.hasNext()) {
            Activity act = it.next().get();
            if (act == null) {
                it.remove();
            } else if (act == activity) {
                return;
            }
        }
        activityList.add(new WeakReference<Activity>(activity));
    }
}
