/*
 * String keys under which the app stores and passes named values. The P_ constants are, per their
 * own notes, SharedPreferences keys for page size, refresh intervals in minutes, a distance
 * threshold, map zoom and offline time, while the rest name user, vehicle, track, favourites,
 * alarm and navigation values; APP_FOLDER_NAME holds a folder name rather than a key. Lookups
 * match the exact, case-sensitive string, so a value written under one constant is read back only
 * through the same constant. All strings here are distinct, and renaming a persisted key leaves
 * anything already stored under the old string unread.
 */
package zyt.v3.android.utils.code;

/**
 * Case differs between keys, e.g. GROUPID is "groupid" but VEHICLEID is "vehicleId", so callers
 * should use these constants rather than retyping literals.
 */
public final class KeyCode {
    /**
     * 当前的用户信息
     */
    public static final String CURRENTUSER="currentUser";
    /**
     * 基础url地址
     */
    public static final String BASEURL="baseUrl";
    /**
     * tab的位置
     */
    public static final String TAB_INDEX="tabIndex";
    /**
     * 列表分页条数,SharedPreferences
     */
    public static final String P_PAGESIZE="p_pageSize";
    /**
     * 监控列表的刷新，SharedPreferences，单位：分钟
     */
    public static final String P_MONITORREFRESH = "p_monitorRefresh";
    /**
     * 收藏列表的刷新，SharedPreferences，单位：分钟
     */
    public static final String P_FAVSREFRESH = "p_favsRefresh";
    /**
     * GPS和LBS点的距离阈值，SharedPreferences
     */
    public static final String P_GLDISTANCE="p_gpsAndLbsDistance";
    /**
     * 地图的缩放级别，SharedPreferences
     */
    public static final String P_MAPZOOM = "p_mapzoom";
    /**
     * 轨迹的刷新，SharedPreferences，单位：分钟
     */
    public static final String P_TRACKREFRESH = "p_trackRefresh";
    /**
     * 判断车辆离线的时间
     */
    public static final String P_OFFLINETIME="p_offlineTime";
    /**
     * 车组编号
     */
    public static final String GROUPID="groupid";
    /**
     * 车辆编号
     */
    public static final String VEHICLEID="vehicleId";
    /**
     * 车辆手机卡号
     */
    public static final String VEHICLE_SIMNUMBER="vehicle_SimNumber";
    /**
     * 车辆设备编号
     */
    public static final String VEHICLE_DEVICENUMBER="vehicle_DeviceNumber";
    /**
     * 车辆基本信息
     */
    public static final String VEHICLEBASEINFO="vehicleBaseInfo";
    /**
     * 车辆轨迹数据
     */
    public static final String VEHICLETRACKDATA="vehicleTrackData";
    /**
     * 收藏列表数据数据
     */
    public static final String VEHICLEFAVDATA="vehicleFavData";
    /**
     * 监控列表数据数据
     */
    public static final String VEHICLEMONITORDATA="vehicleMonitorData";
    /**
     * 设备token
     */
    public static final String DEVICE_TOKEN="deviceToken";
    /**
     * 收藏列表
     */
    public static final String FAVLIST="favList";
    /**
     * 轨迹对应具体的车辆信息
     */
    public static final String TRACKMAP_VEHICLEINFO="trackMapVehicleInfo";
    /**
     * 标识是否保存用户账户信息
     */
    public static final String SAVEUSERS="saveUsers";
    /**
     * TRACK地图快照
     */
    public static final String TRACK_BITMAP="trackBitmap";
    /**
     * Sits beside TRACK_BITMAP with no note on its value type, so the code that stores under it
     * and the code that reads it must agree on that type.
     */
    public static final String TRACK_LNGLAT="trackLnglat";
    /**
     * This key and FLASH_FLAG are also undocumented; any reader must expect the same value type
     * the writer stored.
     */
    public static final String ISNEWVERSION="isNewVersion";
    public static final String FLASH_FLAG="flashFlag";
    /**
     * 请求DeviceDebugUrl的标识
     */
    public static final String REQUEST_DEVICE_DEBUG_URL="requestDeviceDebugUrl";
    /**
     * 屏幕分辨率
     */
    public static final String SCREEN_DPI="screenDpi";
    /**
     * 报警编号
     */
    public static final String ALARMID="alarmId";
    /**
     * 资源包的编号
     */
    public static final String RESOURCE_ID ="resourceId";
    /**
     * APP文件夹
     */
    public static final String APP_FOLDER_NAME = "ConetonFolder";
    /**
     * 当前登陆用户的信息包括角色
     */
    public static final String CURRENTUSERINFO = "currentUserInfo";
    /**
     * 当前登陆用户的角色信息
     */
    public static final String USERROLES = "userRoles";
    /**
     * 开始导航的起点
     */
    public static final String NAVI_START_POINTS = "naviStartPoints";
    /**
     * 开始导航的终点
     */
    public static final String NAVI_END_POINTS = "naviEndPoints";
    /**
     * 回放点的集合
     */
    public static final String NAVI_POINTS = "naviPoints";
}
