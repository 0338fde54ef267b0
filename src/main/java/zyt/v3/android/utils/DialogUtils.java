/*
 * Keeps at most one progress dialog app-wide in a static field. Showing always dismisses the
 * previous dialog first, and dismissing clears the field even if the window is already gone.
 */
package zyt.v3.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度框。同一时间只有一个，新的进度框会先关掉旧的。
 */
public class DialogUtils {

    private static ProgressDialog progressDialog = null;

    /**
     * 显示进度框。界面已关闭或无法显示时不显示。
     *
     * @param context 界面
     */
    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        if (context == null)
            return;
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("正在加载，请稍候…");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Stored only after show() succeeds, so a dialog that failed to appear is never
            // tracked.
            progressDialog = dialog;
        } catch (Exception e) {
            // 如传入的不是界面的 Context，窗口无法显示
            e.printStackTrace();
        }
    }

    /**
     * 关闭进度框。没有进度框或其窗口已不在时什么也不做。
     */
    public static void dismissProgressDialog() {
        ProgressDialog dialog = progressDialog;
        // The field is cleared before dismissing, so a throw from dismiss() cannot leave a stale
        // dialog behind.
        progressDialog = null;
        if (dialog == null)
            return;
        try {
            if (dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            // 所属界面已销毁，窗口已不在
            e.printStackTrace();
        }
    }
}
