/*
 * Shows one vehicle on a Baidu map with its speed, online state, last receive time and address,
 * and keeps them current while the page is resumed. Data is fetched once when the view is created,
 * then on each tick of a Timer that exists only between onResume and onPause. Each tick posts
 * TRACK_REFRESH to TrackHandler, which calls requestTrackData on the handler's thread. PlateApi or
 * VehicleApi, picked by byPlate, replies to the same handler. Its success message drives
 * showTrack, which starts an address lookup whose answer also comes back on that handler.
 */
package zyt.v3.android.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import zyt.v3.android.R;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.utils.MapUtils;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.api.PlateApi;
import zyt.v3.android.v3.api.VehicleApi;

/**
 * 车辆详情：跟踪页。车辆在地图上的位置、速度、状态、通讯时间和地址，每 ParamsUtils.getTrackRefresh 毫秒刷新。
 */
public class VehicleTrackFragment extends Fragment {

    private String vehicleId = null;
    /**
     * True sends requests through PlateApi and false through VehicleApi; a missing "byPlate"
     * argument reads as false.
     */
    private boolean byPlate = false;

    private TextView txtSpeed;
    private TextView txtState;
    private TextView txtRecvTime;
    private TextView txtAddress;
    //百度地图控件
    private MapView mapView;
    private BaiduMap map;
    /**
     * The vehicle's marker, replaced on every refresh.
     */
    private Overlay marker = null;
    private TrackHandler trackHandler = null;
    /**
     * Non-null only from onResume to onPause; a cancelled Timer cannot schedule again, so each
     * resume builds a new one.
     */
    private Timer trackTimer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_track, container, false);
        // getArguments() is used without a null check, so the fragment must be given an arguments
        // Bundle before its view is created.
        vehicleId = getArguments().getString(KeyCode.VEHICLEID);
        byPlate = getArguments().getBoolean("byPlate");
        txtSpeed = view.findViewById(R.id.txt_track_speed);
        txtState = view.findViewById(R.id.txt_track_state);
        txtRecvTime = view.findViewById(R.id.txt_track_recvtime);
        txtAddress = view.findViewById(R.id.txt_track_address);
        mapView = view.findViewById(R.id.track_mapview);
        map = mapView.getMap();
        // Cleared with each new view because an overlay from an earlier view belonged to that
        // view's map, and showTrack would otherwise try to remove it from the new one.
        marker = null;
        // The handler must exist before the first request, which uses it as the reply target.
        trackHandler = new TrackHandler(this);
        // This is the immediate first fetch; the timer started in onResume waits one full period
        // before its first tick.
        requestTrackData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Only the shown page is resumed (VehicleInfoViewPagerAdapter), so only it refreshes.
        openSchedule();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // A TRACK_REFRESH queued before the cancel can still arrive and start one more request.
        trackTimer.cancel();
        trackTimer = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued replies and refresh ticks; anything posted later is stopped by the
        // getView() check in handleMessage.
        trackHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        map = null;
    }

    private void requestTrackData() {
        if (byPlate)
            PlateApi.getVehicleDataByTrack(getActivity(), trackHandler, vehicleId);
        else
            VehicleApi.getVehicleDataByTrack(getActivity(), trackHandler, vehicleId);
    }

    /**
     * 开启定时刷新
     */
    private void openSchedule() {
        long trackRefresh = ParamsUtils.getTrackRefresh(getActivity());
        trackTimer = new Timer();
        // The period is both the first delay and the interval, e.g. 30000 gives a tick 30 s after
        // resume and then every 30 s; Timer.schedule rejects a period of zero or less.
        trackTimer.schedule(new TrackTimerTask(trackHandler), trackRefresh, trackRefresh);
    }

    /**
     * 显示车辆位置和状态
     */
    private void showTrack(VehicleInfo info) {
        txtSpeed.setText(info.getSpeed() + " km/h");
        // Online only when getIsOnline() is strictly below the offline threshold: with a threshold
        // of 10, 9 shows online and 10 shows offline.
        txtState.setText(info.getIsOnline() < ParamsUtils.getOfflineTime(getActivity()) ? "在线" : "离线");
        txtRecvTime.setText(info.getRecvTime());
        // The old marker goes first so that a vehicle which now lacks a position leaves no stale
        // marker behind.
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        Map<String, Object> trackInfo = MapUtils.getVehicleStatus(getActivity(), info);
        Bitmap trackBitmap = (Bitmap) trackInfo.get(KeyCode.TRACK_BITMAP);
        // getVehicleStatus gives no bitmap exactly when the vehicle has no usable position.
        if (trackBitmap == null) {
            txtAddress.setText("暂无位置信息");
            return;
        }
        LatLng ll = MapUtils.convertLatLngByBaidu((LatLng) trackInfo.get(KeyCode.TRACK_LNGLAT));
        marker = map.addOverlay(MapUtils.getMarker(ll, trackBitmap));
        MapUtils.setShowCenterByOnPoint(getActivity(), map, ll);
        //获取地址
        txtAddress.setText("正在获取地址…");
        // The answer comes back on trackHandler as an address success or failure message, which
        // replaces the placeholder text.
        MapUtils.getAddressByPoint(null, ll, trackHandler);
    }

    /**
     * Static and holding the fragment weakly, so messages waiting in the queue do not keep a
     * destroyed fragment reachable.
     */
    private static class TrackHandler extends Handler {
        private WeakReference<VehicleTrackFragment> fragment = null;

        public TrackHandler(VehicleTrackFragment fragment) {
            this.fragment = new WeakReference<VehicleTrackFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VehicleTrackFragment f = fragment.get();
            // Replies that arrive after the page's views are gone are dropped.
            if (f == null || f.getView() == null)
                return;
            switch (msg.what) {
                //车辆轨迹数据
                case HandlerCode.GET_TRACK_DATA_SUCCESS:
                    f.showTrack((VehicleInfo) msg.obj);
                    break;
                //车辆轨迹数据获取失败
                case HandlerCode.GET_TRACK_DATA_FAIL:
                    // On failure only a toast appears; the labels and marker keep the last
                    // successful values.
                    MsgHelper.showToast(f.getActivity(), (String) msg.obj);
                    break;
                //地址
                case HandlerCode.GET_ADDRESS_BY_POINT_SUCCESS:
                    f.txtAddress.setText((String) msg.obj);
                    break;
                //地址获取失败
                case HandlerCode.GET_ADDRESS_BY_POINT_FAIL:
                    f.txtAddress.setText("地址获取失败");
                    break;
                //定时刷新
                case HandlerCode.TRACK_REFRESH:
                    // Each tick issues a fresh request whose reply arrives here again as
                    // GET_TRACK_DATA_SUCCESS or GET_TRACK_DATA_FAIL.
                    f.requestTrackData();
                    break;
                default:
                    break;
            }
        }
    }

    private static class TrackTimerTask extends TimerTask {
        private Handler handler = null;

        public TrackTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // The timer thread only posts the message; the request runs on the handler's thread.
            handler.obtainMessage(HandlerCode.TRACK_REFRESH).sendToTarget();
        }
    }
}
