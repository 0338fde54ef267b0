package zyt.v3.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 位图工具
 */
public class BitmapUtils {

    /**
     * 从资源读取位图
     *
     * @param context
     * @param resId   图片资源 id，如 R.mipmap.icon_car_run
     * @return 位图，读取失败时为 null
     */
    public static Bitmap getBitmapFromResources(Context context, int resId) {
        if (context == null)
            return null;
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按角度旋转位图（绕中心，顺时针）
     *
     * @param bitmap  原位图，为 null 时返回 null
     * @param degrees 角度
     * @return 旋转后的位图；角度为 360 的倍数或旋转失败时为原位图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null)
            return null;
        if (degrees % 360 == 0)
            return bitmap;
        try {
            Matrix matrix = new Matrix();
            matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Throwable e) {
            // 内存不足等情况下不旋转
            e.printStackTrace();
            return bitmap;
        }
    }
}
