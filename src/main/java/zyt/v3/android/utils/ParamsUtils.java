/*
 * Reads and writes app settings (map zoom, offline threshold, page size, GPS/LBS drift distance
 * and three refresh intervals) through the DataHelper store under KeyCode keys. Each getter treats
 * a stored zero as "unset" and returns a fixed default instead. If the read throws, the getter
 * writes that default back and returns it, so the next read can succeed. Setters store the value
 * as given, with no check, so saving 0 makes the matching getter return its default.
 */
package zyt.v3.android.utils;

import android.content.Context;

import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.utils.code.KeyCode;

public class ParamsUtils {

    /**
     * 获取地图显示缩放级别
     *
     * @return
     */
    public static int getMapZoom(Context context) {
        // The default is kept when the stored value is 0, which is assumed to be what the store
        // returns for a missing key. For example, with nothing saved the zoom is 16, and a saved
        // 18 is returned as 18.
        int mapZoom = 16;
        try {
            mapZoom = DataHelper.getInstance(context).getIntDataByKey(KeyCode.P_MAPZOOM);
            if (mapZoom == 0) {
                mapZoom = 16;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Writing the default here replaces whatever value made the read throw.
            DataHelper.getInstance(context).saveData(KeyCode.P_MAPZOOM, 16);
            return 16;
        }
        return mapZoom;
    }

    /**
     * 设置地图显示缩放级别
     */
    public static void setMapZoom(Context context, int mapZoom) {
        DataHelper.getInstance(context).saveData(KeyCode.P_MAPZOOM, mapZoom);
    }


    /**
     * 获取车辆状态离线时间
     *
     * @return
     */
    public static int getOfflineTime(Context context) {
        // MapUtils compares a vehicle's isOnline value against this threshold: values below it
        // count as online.
        int offlineTime = 30;
        try {
            offlineTime = DataHelper.getInstance(context).getIntDataByKey(KeyCode.P_OFFLINETIME);
            if (offlineTime == 0) {
                offlineTime = 30;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataHelper.getInstance(context).saveData(KeyCode.P_OFFLINETIME, 30);
            return 30;
        }
        return offlineTime;
    }

    /**
     * 设置车辆状态离线时间
     */
    public static void setOfflineTime(Context context, int offlineTime) {
        DataHelper.getInstance(context).saveData(KeyCode.P_OFFLINETIME, offlineTime);
    }


    /**
     * 获取分页个数
     *
     * @return
     */
    public static int getPageSize(Context context) {
        // The same rule applies here: a stored 0 or a failing read gives 30.
        int pageSize = 30;
        try {
            pageSize = DataHelper.getInstance(context).getIntDataByKey(KeyCode.P_PAGESIZE);
            if (pageSize == 0) {
                pageSize = 30;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataHelper.getInstance(context).saveData(KeyCode.P_PAGESIZE, 30);
            return 30;
        }
        return pageSize;
    }

    /**
     * 设置分页个数
     */
    public static void setPageSize(Context context, int pageSize) {
        DataHelper.getInstance(context).saveData(KeyCode.P_PAGESIZE, pageSize);
    }


    /**
     * 获取GPS与LBS漂移距离
     *
     * @return
     */
    public static double getGpsAndLbsDistance(Context context) {
        // The value is read and saved as a double (10.0), so the write-back has the same type the
        // getter reads.
        double distance = 10;
        try {
            distance = DataHelper.getInstance(context).getDoubleDataByKey(KeyCode.P_GLDISTANCE);
            if (distance == 0) {
                distance = 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataHelper.getInstance(context).saveData(KeyCode.P_GLDISTANCE, 10.0);
            // The int literal 10 widens to 10.0 on return.
            return 10;
        }
        return distance;
    }

    /**
     * 设置GPS与LBS漂移距离
     */
    public static void setGpsAndLbsDistance(Context context, double distance) {
        DataHelper.getInstance(context).saveData(KeyCode.P_GLDISTANCE, distance);
    }


    /**
     * 获取车辆状态刷新频率
     *
     * @return
     */
    public static long getTrackRefresh(Context context) {
        // 30 * 1000L is long arithmetic giving 30000, matching the long getter and setter.
        long trackRefresh = 30 * 1000L;
        try {
            trackRefresh = DataHelper.getInstance(context).getLongDataByKey(KeyCode.P_TRACKREFRESH);
            if (trackRefresh == 0) {
                trackRefresh = 30 * 1000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataHelper.getInstance(context).saveData(KeyCode.P_TRACKREFRESH, 30 * 1000L);
            return 30 * 1000L;
        }
        return trackRefresh;
    }

    /**
     * 设置车辆状态刷新频率
     */
    public static void setTrackRefresh(Context context, long trackRefresh) {
        DataHelper.getInstance(context).saveData(KeyCode.P_TRACKREFRESH, trackRefresh);
    }


    /**
     * 获取收藏车辆刷新频率
     *
     * @return
     */
    public static long getFavsRefresh(Context context) {
        // Same rule as getTrackRefresh, with its own key, so each refresh interval can be set on
        // its own.
        long favsRefresh = 30 * 1000L;
        try {
            favsRefresh = DataHelper.getInstance(context).getLongDataByKey(KeyCode.P_FAVSREFRESH);
            if (favsRefresh == 0) {
                favsRefresh = 30 * 1000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataHelper.getInstance(context).saveData(KeyCode.P_FAVSREFRESH, 30 * 1000L);
            return 30 * 1000L;
        }
        return favsRefresh;
    }

    /**
     * 设置收藏车辆刷新频率
     */
    public static void setFavsRefresh(Context context, long favsRefresh) {
        DataHelper.getInstance(context).saveData(KeyCode.P_FAVSREFRESH, favsRefresh);
    }


    /**
     * 获取监控车辆刷新频率
     *
     * @return
     */
    public static long getMonitorRefresh(Context context) {
        // Same rule again; a failing read saves and returns 30000.
        long monitorRefresh = 30 * 1000L;
        try {
            monitorRefresh = DataHelper.getInstance(context).getLongDataByKey(KeyCode.P_MONITORREFRESH);
            if (monitorRefresh == 0) {
                monitorRefresh = 30 * 1000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataHelper.getInstance(context).saveData(KeyCode.P_MONITORREFRESH, 30 * 1000L);
            return 30 * 1000L;
        }
        return monitorRefresh;
    }

    /**
     * 设置监控车辆刷新频率
     */
    public static void setMonitorRefresh(Context context, long monitorRefresh) {
        DataHelper.getInstance(context).saveData(KeyCode.P_MONITORREFRESH, monitorRefresh);
    }
}
