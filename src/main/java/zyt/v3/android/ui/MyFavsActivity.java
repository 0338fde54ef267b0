/*
 * Loads the followed vehicles with their positions, draws one marker per vehicle on a Baidu map,
 * and repeats the request on a period read from ParamsUtils. A java.util.Timer fires on its own
 * thread and only posts FAVS_REFRESH to the handler; the handler, on the main thread, issues the
 * request and also receives the replies, passing vehicle lists to loadFavsList for a full redraw.
 * The map field doubles as a liveness flag: onDestroy cancels the timer and nulls it, and both the
 * refresh case and loadFavsList check it, so a tick or reply arriving after destruction does
 * nothing. Tapping a marker opens an info window with track, replay and settings buttons.
 */
package zyt.v3.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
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
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.utils.MapUtils;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.utils.ViewUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.api.FavApi;

/**
 * 我的关注：关注车辆显示在地图上，定时刷新
 */
public class MyFavsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.btn_back)
    private ImageButton btnBack;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;
    //百度地图控件
    @ViewInject(id = R.id.mapview)
    private MapView mapView;

    private BaiduMap map;
    private MyFavsHandler favsHandler = null;
    /**
     * Created in init and cancelled in onDestroy; its task runs off the main thread, which is why
     * it only sends a message.
     */
    private Timer favsTimer = null;
    /**
     * 加载后移动到关注车辆中心，点击标记后不再移动
     */
    private boolean isCenter = true;
    /**
     * 只有首次加载没有关注车辆时提示，定时刷新不再提示
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favs);
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnBack))
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets the matching resume, pause and destroy calls from this activity's
        // lifecycle.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled first so no new tick is queued; a message already in the queue is stopped by
        // the map null check in the handler.
        favsTimer.cancel();
        // map为空后，迟到的回复不再加载
        map = null;
        mapView.onDestroy();
    }

    private void init() {
        txtTitle.setText(R.string.myfavs_title);
        btnBack.setOnClickListener(this);
        favsHandler = new MyFavsHandler(this);
        map = mapView.getMap();
        //标记点击：显示车辆信息窗口，按钮打开车辆详情的轨迹、回放、设置页
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                // A marker with no extra info, or no vehicle under KeyCode.VEHICLEFAVDATA, returns
                // false so the tap is not treated as handled here.
                VehicleInfo vInfo = bundle == null ? null : (VehicleInfo) bundle.getSerializable(KeyCode.VEHICLEFAVDATA);
                if (vInfo == null)
                    return false;
                View contentView = ViewUtils.getVehicleInfoByFavs(MyFavsActivity.this, vInfo);
                // All three buttons get the same listener type with their own code, 1 on
                // btn_track, 2 on btn_replay and 3 on btn_setting, each bound to this vehicle's
                // id.
                contentView.findViewById(R.id.btn_track).setOnClickListener(new RealTimeMonitorActivity.PopBtnListenerByMonitor(MyFavsActivity.this, 1, vInfo.getVehicleId()));
                contentView.findViewById(R.id.btn_replay).setOnClickListener(new RealTimeMonitorActivity.PopBtnListenerByMonitor(MyFavsActivity.this, 2, vInfo.getVehicleId()));
                contentView.findViewById(R.id.btn_setting).setOnClickListener(new RealTimeMonitorActivity.PopBtnListenerByMonitor(MyFavsActivity.this, 3, vInfo.getVehicleId()));
                // Hiding first leaves at most one info window on the map.
                map.hideInfoWindow();
                map.showInfoWindow(new InfoWindow(contentView, marker.getPosition(), -47));
                // Once the user has opened a marker, later refreshes keep the current view instead
                // of re-centering; nothing sets this back to true.
                isCenter = false;
                return true;
            }
        });
        //点击地图关闭信息窗口
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public void onMapClick(LatLng point) {
                map.hideInfoWindow();
            }

            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }
        });
        // The first load is immediate, because the timer's first tick waits a full period.
        FavApi.getAllFavsVehiclesWithLatlng(this, favsHandler);
        //定时刷新：定时器线程只发送消息，请求在主线程发出
        long refresh = ParamsUtils.getFavsRefresh(this);
        favsTimer = new Timer();
        favsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // obtainMessage targets favsHandler, so handleMessage runs on the thread that
                // created it, here the main thread.
                favsHandler.obtainMessage(HandlerCode.FAVS_REFRESH).sendToTarget();
            }
        }, refresh, refresh);
    }

    /**
     * 加载关注车辆标记
     */
    private void loadFavsList(List<VehicleInfo> vehicleList) {
        // onDestroy has already nulled map, so a late reply must not touch the destroyed view.
        if (map == null)
            return;
        // Every refresh removes all overlays and redraws one marker per vehicle, so vehicles no
        // longer followed disappear.
        map.clear();
        // The flag is read and cleared before the empty check, so only the first reply can ever
        // show the toast, whether or not it is empty.
        boolean firstLoad = isFirstLoad;
        isFirstLoad = false;
        if (vehicleList.size() == 0) {
            if (firstLoad)
                MsgHelper.showToast(this, "暂无关注车辆");
            return;
        }
        List<LatLng> latList = new ArrayList<>();
        for (VehicleInfo v : vehicleList) {
            // Each position goes through MapUtils.getLatLng and then convertLatLngByBaidu; latList
            // only feeds the centering step below.
            latList.add(MapUtils.convertLatLngByBaidu(MapUtils.getLatLng(this, v)));
            MapUtils.markerToMapByVehicle(map, v, this);
        }
        // Centers on all converted positions of this refresh, e.g. three vehicles give a
        // three-point list.
        if (isCenter)
            MapUtils.moveToCenter(map, latList);
    }

    @SuppressWarnings("unchecked")
    private static class MyFavsHandler extends Handler {

        private MyFavsActivity activity = null;

        public MyFavsHandler(MyFavsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //关注车辆数据："data"只有一个元素，即车辆列表
                case HandlerCode.GET_ALL_FAVSDATAS_SUCCESS:
                    List vehicleList = ((Bundle) msg.obj).getParcelableArrayList("data");
                    activity.loadFavsList((List<VehicleInfo>) vehicleList.get(0));
                    break;
                case HandlerCode.FAVSDATA_FAIL:
                    MsgHelper.showToast(activity, (String) msg.obj);
                    break;
                //定时刷新
                case HandlerCode.FAVS_REFRESH:
                    // A tick after onDestroy finds map null and sends no request; passing this
                    // handler keeps the reply on the same handler.
                    if (activity.map != null)
                        FavApi.getAllFavsVehiclesWithLatlng(activity, this);
                    break;
                default:
                    break;
            }
        }
    }
}
