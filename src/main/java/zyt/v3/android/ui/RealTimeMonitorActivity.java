/*
 * Shows the vehicles in the map's visible area as markers and keeps them up to date. Each time the
 * map stops moving, and each time MonitorTimerTask fires, requestMonitorData sends the corners of
 * the visible area to MonitorApi. The reply goes to MonitorListHandler, which unpacks the list
 * from a Bundle and redraws the markers through loadMonitorList. Tapping a marker centers it and
 * opens an info window whose three buttons start VehicleInfoActivity with tab index 1, 2 or 3. The
 * map, handler, timer and view state are static fields shared by these static helpers, set up in
 * onCreate and init and cleared in onDestroy.
 */
package zyt.v3.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.utils.DialogUtils;
import zyt.v3.android.utils.MapUtils;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.utils.ViewUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.api.MonitorApi;

@SuppressWarnings("unchecked")
public class RealTimeMonitorActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RealTimeMonitorActivity";
    @ViewInject(id = R.id.btn_list)
    private ImageButton btnList;
    @ViewInject(id = R.id.btn_back)
    private ImageButton btnBack;
    @ViewInject(id = R.id.btn_switch)
    private ImageView btnSwitch;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;
    //百度地图控件
    @ViewInject(id = R.id.mapview)
    private static MapView mapView;

    /**
     * Last vehicle list received; each reply replaces it, and a failure sets it to an empty list.
     */
    private static List<VehicleInfo> dataList = null;

    private static Context context = null;
    private static BaiduMap map;
    private static MonitorListHandler monitorHandler = null;

    /**
     * Map center recorded when the map stops moving; used to move the map back after a redraw.
     */
    private static LatLng centerPoint = null;
    private static DisplayMetrics dm;
    /**
     * True until the user taps a marker; while true, each redraw moves the map back to
     * centerPoint.
     */
    private static boolean isCenter = true;
    private static MonitorTimerTask monitorTask;
    private static Timer monitorTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_monitor);
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);
        // Set before init because openSchedule reads the refresh interval through this context.
        context = this;
        dm = new DisplayMetrics();
        // requestMonitorData needs the screen metrics to find the bottom-right corner of the
        // visible map.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnBack)) {
            RealTimeMonitorActivity.this.finish();
        } else if (v.equals(btnList)) {
            //跳转到车辆分组页
            Intent intent = new Intent(RealTimeMonitorActivity.this, MyGroupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v.equals(btnSwitch)) {
            // Any type other than normal switches back to normal.
            if (map.getMapType() == BaiduMap.MAP_TYPE_NORMAL)
                map.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
            else
                map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed and both static map references cleared, then the task and
        // timer are cancelled and nulled, so openSchedule builds new ones the next time this
        // screen opens.
        mapView.onDestroy();
        mapView = null;
        map = null;
        if (monitorTimer != null) {
            if (monitorTask != null)
                monitorTask.cancel();
            monitorTimer.cancel();
        }
        monitorTask = null;
        monitorTimer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //保证在activity的onResume（）方法中也调用mapView.onResume ()
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //保证在activity的onPause（）方法中也调用mapView. onPause ()
        mapView.onPause();
    }

    private void init() {
        txtTitle.setText(R.string.monitor_title);
        // Reset because isCenter is static and a marker tap in an earlier visit would have left it
        // false.
        isCenter = true;
        //初始化handler
        monitorHandler = new MonitorListHandler(this);
        //初始化控件
        btnBack.setOnClickListener(this);
        btnList.setOnClickListener(this);
        btnSwitch.setOnClickListener(this);
        //初始化地图控件
        map = mapView.getMap();
        //初始化
        initMap();
        //开启定时刷新
        openSchedule();
    }

    /**
     * 初始化地图信息
     */
    private void initMap() {
        //地图加载完毕监听事件
        BaiduMap.OnMapLoadedCallback onMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The normal map type is set once the map has finished loading.
                map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            }
        };

        //标记Marker点击事件
        BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            public boolean onMarkerClick(Marker marker) {
                // Markers carry their VehicleInfo in the extra Bundle under VEHICLEMONITORDATA; a
                // marker without it returns false and gets no info window.
                Bundle bundle = marker.getExtraInfo();
                VehicleInfo vInfo = (VehicleInfo) bundle.getSerializable(KeyCode.VEHICLEMONITORDATA);
                if (vInfo != null) {
                    LatLng ll = marker.getPosition();
                    MapUtils.setShowCenter(map, ll);
                    View contentView = ViewUtils.getVehicleInfoByMonitor(RealTimeMonitorActivity.this, vInfo);
                    Button btnTrack = contentView.findViewById(R.id.btn_track);
                    Button btnReplay = contentView.findViewById(R.id.btn_replay);
                    Button btnSetting = contentView.findViewById(R.id.btn_setting);
                    // Indexes 1, 2 and 3 are sent as TAB_INDEX to VehicleInfoActivity for the
                    // track, replay and settings buttons.
                    btnTrack.setOnClickListener(new PopBtnListenerByMonitor(RealTimeMonitorActivity.this, 1, vInfo.getVehicleId()));
                    btnReplay.setOnClickListener(new PopBtnListenerByMonitor(RealTimeMonitorActivity.this, 2, vInfo.getVehicleId()));
                    btnSetting.setOnClickListener(new PopBtnListenerByMonitor(RealTimeMonitorActivity.this, 3, vInfo.getVehicleId()));
                    //创建InfoWindow
                    InfoWindow mInfoWindow = new InfoWindow(contentView, ll, -47);
                    //显示InfoWindow
                    map.hideInfoWindow();
                    // The open window is hidden first, so only one info window shows at a time.
                    map.showInfoWindow(mInfoWindow);
                    //刷新数据后不再自动移动到中心点
                    isCenter = false;
                    return true;
                } else
                    return false;
            }
        };
        //地图点击事件
        BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                // A tap on empty map closes the info window.
                map.hideInfoWindow();
            }

            public boolean onMapPoiClick(MapPoi poi) {
                // POI taps are not handled here.
                return false;
            }
        };

        //地图状态改变事件
        BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each pan or zoom end records the new center and reloads the vehicles for the
                // area now on screen.
                centerPoint = mapStatus.target;
                requestMonitorData(RealTimeMonitorActivity.this);
            }
        };
        //地图加载完毕时的事件
        map.setOnMapLoadedCallback(onMapLoadedCallback);
        //标记Marker事件
        map.setOnMarkerClickListener(onMarkerClickListener);
        //地图点击事件
        map.setOnMapClickListener(onMapClickListener);
        //地图状态改变事件
        map.setOnMapStatusChangeListener(onMapStatusChangeListener);
    }

    /**
     * 请求实时监控数据
     */
    private static void requestMonitorData(Context context) {
        //获取监控地图可视区域左上角和右下角的经纬度
        LatLng firstPoint = MapUtils.getLeftTopPoints(map);
        // The visible area is sent as its top-left and bottom-right latitude and longitude; the
        // bottom-right corner needs the screen metrics in dm.
        LatLng lastPoint = MapUtils.getRightBottomPoints(dm, map);
        MonitorApi.getAllMonitorVehiclesWithLatlng(context, monitorHandler, firstPoint.latitude, firstPoint.longitude, lastPoint.latitude, lastPoint.longitude);
    }

    /**
     * 加载车辆标记
     *
     * @param vehicleList 车辆列表
     */
    private static void loadMonitorList(Context context, List<VehicleInfo> vehicleList) {
        // A null or empty list keeps the old markers; only a non-empty list clears the map and
        // redraws.
        if (vehicleList != null && vehicleList.size() > 0) {
            // map is null after onDestroy, so a reply arriving later draws nothing.
            if (map != null) {
                map.clear();
                for (int i = 0; i < vehicleList.size(); i++) {
                    VehicleInfo v = vehicleList.get(i);
                    MapUtils.markerToMapByVehicleByMonitor(map, v, context);
                }
                // Unless the user has tapped a marker, the map moves back to the last recorded
                // center after every redraw.
                if (isCenter)
                    MapUtils.moveToLocation(map, centerPoint);
                System.gc();
            }
        }
    }

    /**
     * 开启本地调度
     */
    private static void openSchedule() {
        // Existing task and timer are reused; the timer is created and scheduled only once, with
        // both the first delay and the period taken from ParamsUtils.getMonitorRefresh.
        if (monitorTask == null)
            monitorTask = new MonitorTimerTask();
        if (monitorTimer == null) {
            monitorTimer = new Timer();
            // Timer.schedule takes milliseconds, so a refresh value of 30000 gives a first tick
            // after 30000 ms and then one every 30000 ms.
            monitorTimer.schedule(monitorTask, ParamsUtils.getMonitorRefresh(context), ParamsUtils.getMonitorRefresh(context));
        }
    }

    private static class MonitorListHandler extends Handler {

        private Context context = null;

        public MonitorListHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //监控数据请求成功
                case HandlerCode.GET_MONITOR_DATAS_SUCCESS:
                    // The Bundle's data list must hold exactly one element, itself the vehicle
                    // list; any other size, a missing list or a null Bundle gives an empty list.
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        ArrayList vehicleList = bundle.getParcelableArrayList("data");
                        if (vehicleList != null && vehicleList.size() == 1)
                            dataList = (List<VehicleInfo>) vehicleList.get(0);
                        else
                            dataList = new ArrayList<>();
                    } else
                        dataList = new ArrayList<>();
                    // With an empty dataList the markers already on the map stay as they are.
                    loadMonitorList(context, dataList);
                    DialogUtils.dismissProgressDialog();
                    break;
                //监控数据请求失败
                case HandlerCode.MONITORDATA_FAIL:
                    // loadMonitorList is not called here, so the old markers stay on the map.
                    dataList = new ArrayList<>();
                    DialogUtils.dismissProgressDialog();
                    break;
                //定时刷新
                case HandlerCode.MONITOR_REFRESH:
                    // Message 844 is posted by MonitorTimerTask to reload the visible area.
                    Log.i(TAG, "刷新实时监控数据中……");
                    // The corners are read from the map as it is now, so a timer refresh follows
                    // wherever the user has panned.
                    requestMonitorData(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the Timer's background thread and only posts MONITOR_REFRESH; the handler was
     * created in init on the main thread, so the request itself starts there.
     */
    private static class MonitorTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                Message message = monitorHandler.obtainMessage(HandlerCode.MONITOR_REFRESH);
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class PopBtnListenerByMonitor implements Button.OnClickListener {

        private Context context = null;
        private int index = 1;
        private String vehicleId = null;

        /**
         * index becomes the TAB_INDEX extra and vehicleId the VEHICLEID extra of the started
         * VehicleInfoActivity.
         */
        public PopBtnListenerByMonitor(Context context, int index, String vehicleId) {
            this.context = context;
            this.index = index;
            this.vehicleId = vehicleId;
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(context, VehicleInfoActivity.class);
                // CLEAR_TOP reuses a VehicleInfoActivity already in the back stack and drops the
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(KeyCode.VEHICLEID, this.vehicleId);
                intent.putExtra(KeyCode.TAB_INDEX, this.index);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
