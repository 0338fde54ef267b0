package zyt.v3.android.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class MsgHelper {

    /**
     * 显示短提示
     *
     * @param context
     * @param resId   字符串资源 id
     */
    public static void showToast(Context context, int resId) {
        if (context == null)
            return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示短提示
     *
     * @param context
     * @param msg     提示文字
     */
    public static void showToast(Context context, String msg) {
        if (context == null)
            return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
