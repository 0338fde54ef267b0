/*
 * Applies one fixed four-colour progress scheme to a pull-to-refresh widget and returns the same
 * widget so the call can be chained.
 */
package zyt.v3.android.utils;

import android.graphics.Color;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 颜色设置
 */
public class ColorUtils {

    /**
     * 设置下拉刷新控件的进度颜色
     *
     * @param refreshLayout
     * @return 传入的控件
     */
    public static SwipeRefreshLayout setRefreshLayoutColor(SwipeRefreshLayout refreshLayout) {
        // A null widget is skipped and null is returned.
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(
                    Color.parseColor("#2476E3"),
                    Color.parseColor("#2E9E44"),
                    Color.parseColor("#F5A623"),
                    Color.parseColor("#D32F2F"));
        }
        return refreshLayout;
    }
}
