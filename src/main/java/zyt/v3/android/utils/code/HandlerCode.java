/*
 * Integer codes that name the outcome of each background request or UI event, mostly as
 * success/failure pairs. They cover replay data, vehicle status, group and vehicle lists, track
 * and address lookups, favourites, alarms, monitoring, settings and screen refreshes. Every
 * constant is a compile-time int, so it can serve as a case label in a switch, and javac copies
 * the value into each class that uses it; a changed number only takes effect in callers that are
 * recompiled. No two constants here share a value, and values are not declared in numeric order
 * (REQUEST_REPLAYDATA is 161 yet sits before 2), so a new code must be checked against the whole
 * list, not just the last line.
 */
package zyt.v3.android.utils.code;

/**
 * handler编码
 *
 */

public final class HandlerCode {
    /**
     * Generic success code; ResultCode.SUCCESS is also 0, so a bare 0 does not tell which of the
     * two sets it came from.
     */
    public static final int SUCCESS = 0;
    /**
     * Generic failure code, separate from the specific pairs below such as GET_REPLAYDATA_FAIL
     * (3); ResultCode.LOGIN_FAIL is also 1, so codes from the two classes must not be mixed in one
     * switch.
     */
    public static final int FAIL = 1;
    //获取回放数据
    public static final int REQUEST_REPLAYDATA = 161;
    //获取回放数据成功
    public static final int GET_REPLAYDATA_SUCCESS = 2;
    //获取回放数据失败
    public static final int GET_REPLAYDATA_FAIL = 3;
    //更新回放进度
    public static final int REPLAY_PROGRESS_UPDATE = 4;
    //停止回放
    public static final int REPLAY_STOP = 5;
    //获取车辆速度、方向、总里程、当前状态
    public static final int GET_VEHICLE_STATUS_SUCCESS = 6;
    //获取车辆速度、方向、总里程、当前状态失败
    public static final int GET_VEHICLE_STATUS_FAIL = 7;
    //获取车组信息成功
    public static final int GET_GROUP_INFO_SUCCESS = 8;
    //获取车组信息失败
    public static final int GET_GROUP_INFO_FAIL = 9;
    //获取车辆信息（编辑）
    public static final int GET_VEHICLE_INFO_SUCCESS = 52;
    //获取车辆信息（编辑）失败
    public static final int GET_VEHICLE_INFO_FAIL = 53;
    //获取搜索车辆列表成功
    public static final int GET_VEHICLE_LIST_SUCCESS = 16;
    //获取搜索车辆列表失败
    public static final int GET_VEHICLE_LIST_FAIL = 17;
    //获取车辆轨迹数据成功
    public static final int GET_VEHICLE_DATA_SUCCESS = 18;
    //获取车辆轨迹数据失败
    public static final int GET_VEHICLE_DATA_FAIL = 19;
    //根据经纬度获取位置成功
    public static final int GET_ADDRESS_BY_POINT_SUCCESS = 20;
    //根据经纬度获取位置失败
    public static final int GET_ADDRESS_BY_POINT_FAIL = 21;
    //获取轨迹TrackBase64数据成功
    public static final int GET_TRACK_DATA_SUCCESS = 22;
    //获取轨迹TrackBase64数据失败
    public static final int GET_TRACK_DATA_FAIL = 23;
    //获取收藏列表车辆信息成功
    public static final int GET_ALL_FAVSDATAS_SUCCESS = 24;
    //从收藏列表添加车辆信息成功
    public static final int ADD_VEHICLE_TO_FAV = 25;
    //从收藏列表删除车辆信息成功
    public static final int REMOVE_VEHICLE_FROM_FAV = 32;
    //收藏列表车辆信息获取失败
    public static final int FAVSDATA_FAIL = 33;
    //获取报警数据成功
    public static final int GET_ALARM_DATA_SUCCESS = 34;
    //获取报警数据失败
    public static final int GET_ALARM_DATA_FAIL = 35;
    //设置报警成功
    public static final int SET_ALARM_SUCCESS = 36;
    //移除报警成功
    public static final int REMOVE_ALARM_SUCCESS = 37;
    //设置已处理成功
    public static final int DO_ALARM_SUCCESS = 38;
    //报警详情
    public static final int GET_ALARM_CONTENT = 39;
    //设置已处理失败
    public static final int ALARM_FAIL = 40;
    //为SettingFragment的设置显示分页条数
    public static final int SETTING_PAGESIZE = 41;
    //设置轨迹查看刷新
    public static final int SETTING_TRACKREFRESH = 48;
    //返回搜索结果的每一项
    public static final int SEARCH_RESULT_ITEM = 49;
    //请求地址
    public static final int REQUEST_ADDRESS = 50;
    //检测新版本
    public static final int CHECK_NEWVERSION = 51;
    //获取车辆CMND_CHK_TRACK_DATA地址
    public static final int REQUEST_VEHICLE_ADDRESS = 54;
    //收藏搜索成功
    public static final int SEARCH_SUCCESS = 177;
    //收藏搜索失败
    public static final int SEARCH_FAIL = 178;
    //收藏列表：获取收藏车辆列表成功
    public static final int GET_FAVS_CONTENT = 522;
    //设置收藏中移除所有车辆
    public static final int CLEARALL_FAVS = 523;
    //收藏界面更新
    public static final int FAVS_REFRESH = 524;
    //监控界面更新
    public static final int MONITOR_REFRESH = 844;
    //轨迹界面更新
    public static final int TRACK_REFRESH = 170;
    //什么都不做
    public static final int NONE = 153;
    //从后台拿到了回放信息
    public static final int REPLAY_INFO = 162;
    //获取监控车辆成功
    public static final int GET_MONITOR_DATAS_SUCCESS = 842;
    //监控车辆获取数据失败
    public static final int MONITORDATA_FAIL = 843;
    //获取报警信息数目成功
    public static final int GET_ALARMINFO_COUNT_SUCCESS = 858;
    //获取报警信息列表成功
    public static final int GET_ALARMINFO_DATAS_SUCCESS = 859;
    //设置报警通知状态成功
    public static final int SET_ALARMNOTICE_SUCCESS = 860;
    //获取报警通知状态成功
    public static final int GET_ALARMNOTICE_SUCCESS = 861;
}
