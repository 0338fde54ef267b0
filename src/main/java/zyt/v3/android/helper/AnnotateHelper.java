/*
 * Fills fields marked with @ViewInject by reflection. For each class from the activity's own up
 * to, but not including, Activity, it looks up the view by the annotation's id and writes it into
 * the field.
 */
package zyt.v3.android.helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

import zyt.v3.android.base.ViewInject;

/**
 * 注解处理：按 @ViewInject(id = ...) 给界面的控件字段赋值
 */
public class AnnotateHelper {

    private static final String TAG = "AnnotateHelper";

    /**
     * 注入界面类中所有带 @ViewInject 的字段（实例字段和静态字段），值为 findViewById 的结果。
     * 须在 setContentView 之后、读取这些字段之前调用。
     *
     * @param activity 界面
     */
    public static void injectViews(Activity activity) {
        // 连同父类中声明的字段（如 VehicleInfoByPlateActivity 继承的控件）
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass())
            injectViews(activity, c.getDeclaredFields());
    }

    private static void injectViews(Activity activity, Field[] fields) {
        for (Field field : fields) {
            // This lookup works only because the annotation has runtime retention; fields without
            // it are left alone.
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null)
                continue;
            // An id missing from the current layout gives null, and null is still written into the
            // field.
            View view = activity.findViewById(inject.id());
            try {
                // Needed so that private fields can be written.
                field.setAccessible(true);
                // 静态字段时第一个参数被忽略
                field.set(activity, view);
            } catch (Exception e) {
                // 类型不符或无法访问：记下字段名，其它字段照常注入
                Log.e(TAG, "无法注入字段 " + field.getName() + ": " + e);
            }
        }
    }
}
