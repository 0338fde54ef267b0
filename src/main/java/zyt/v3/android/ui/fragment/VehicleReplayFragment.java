/*
 * Replays a vehicle's recorded route on a Baidu map. A play tap checks the two time fields and
 * requests the points from PlateApi or VehicleApi; the reply reaches playPoints through
 * ReplayHandler. playPoints keeps only points that have a position, draws the car on the first one
 * and fits the map to all of them. After that, each delayed REPLAY_PROGRESS_UPDATE moves the car
 * one point and schedules the next, until the last point sends REPLAY_STOP. isPlaying is the
 * shared switch that every step and the data reply check, so a stop takes effect at any stage.
 */
package zyt.v3.android.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import zyt.v3.android.R;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.VehicleReplayInfo;
import zyt.v3.android.utils.BitmapUtils;
import zyt.v3.android.utils.MapUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.api.PlateApi;
import zyt.v3.android.v3.api.VehicleApi;

/**
 * 车辆详情：回放页。按开始、结束时间取回放点，车辆标记逐点移动，显示当前点的时间和速度。
 */
public class VehicleReplayFragment extends Fragment implements View.OnClickListener {

    /**
     * The format of the time fields, which is also the format the replay request sends.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private String vehicleId = null;
    private boolean byPlate = false;

    private EditText txtStart;
    private EditText txtEnd;
    private RadioGroup rgSpeed;
    private Button btnPlay;
    private TextView txtTime;
    private TextView txtSpeed;
    //百度地图控件
    private MapView mapView;
    private BaiduMap map;
    /**
     * The unrotated car icon, loaded once per view; getCarBitmap builds a rotated bitmap from it
     * for each point.
     */
    private Bitmap carBitmap = null;

    /**
     * The moving marker; drawReplayPoint removes it and returns its replacement on every step.
     */
    private Overlay marker = null;
    /**
     * Points with a usable position, and their map (BD-09) positions at the same index.
     */
    private List<VehicleReplayInfo> points = new ArrayList<>();
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Index into points and latLngs of the point the car is on: 0 after playPoints, and the last
     * index when the replay ends.
     */
    private int replayIndex = 0;
    /**
     * True from the play tap until the replay stops, including while the points are loading.
     */
    private boolean isPlaying = false;
    private ReplayHandler replayHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_replay, container, false);
        vehicleId = getArguments().getString(KeyCode.VEHICLEID);
        byPlate = getArguments().getBoolean("byPlate");
        txtStart = view.findViewById(R.id.txt_replay_start);
        txtEnd = view.findViewById(R.id.txt_replay_end);
        rgSpeed = view.findViewById(R.id.rg_replay_speed);
        btnPlay = view.findViewById(R.id.btn_replay_play);
        txtTime = view.findViewById(R.id.txt_replay_time);
        txtSpeed = view.findViewById(R.id.txt_replay_speed);
        mapView = view.findViewById(R.id.replay_mapview);
        map = mapView.getMap();
        carBitmap = BitmapUtils.getBitmapFromResources(getActivity(), R.mipmap.icon_car_run);
        // The fragment instance can outlive its view when the pager rebuilds the page, so the
        // marker and the play state are reset with each new view.
        marker = null;
        isPlaying = false;
        replayHandler = new ReplayHandler(this);

        //默认时间：今天 00:00 到现在
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        // One calendar gives both fields: the end is formatted first as now, then hour, minute and
        // second are zeroed for the start. At 14:35:20 the fields read today 14:35:20 and today
        // 00:00:00.
        Calendar calendar = Calendar.getInstance();
        txtEnd.setText(format.format(calendar.getTime()));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        txtStart.setText(format.format(calendar.getTime()));

        btnPlay.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPlaying = false;
        // Clearing isPlaying and every pending message before the map is destroyed stops a queued
        // step from drawing on a map view that is gone.
        replayHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        map = null;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnPlay)) {
            // The same button starts and stops; its text switches between 播放 and 停止 to match
            // isPlaying.
            if (isPlaying)
                stopReplay();
            else
                startReplay();
        }
    }

    /**
     * 请求回放数据，收到后开始播放
     */
    private void startReplay() {
        String start = txtStart.getText().toString().trim();
        String end = txtEnd.getText().toString().trim();
        // Only emptiness is checked; the text is sent as typed.
        if (StringUtils.isNullOrEmpty(start) || StringUtils.isNullOrEmpty(end)) {
            MsgHelper.showToast(getActivity(), "请填写开始时间和结束时间");
            return;
        }
        // isPlaying is set before the request, so a second tap during loading calls stopReplay,
        // and playPoints then drops the reply.
        isPlaying = true;
        btnPlay.setText("停止");
        if (byPlate)
            PlateApi.getVehicleReplayData(getActivity(), replayHandler, vehicleId, start, end, "0");
        else
            VehicleApi.getVehicleReplayData(getActivity(), replayHandler, vehicleId, start, end, "0");
    }

    /**
     * 停止回放，标记留在当前点
     */
    private void stopReplay() {
        isPlaying = false;
        replayHandler.removeMessages(HandlerCode.REPLAY_PROGRESS_UPDATE);
        btnPlay.setText("播放");
    }

    /**
     * 从第一个点开始播放
     */
    private void playPoints(List<VehicleReplayInfo> list) {
        // Stopped while the points were loading.
        if (!isPlaying)
            return;
        // New lists keep an earlier replay's points from mixing in, and they keep the indices of
        // points and latLngs matching.
        points = new ArrayList<>();
        latLngs = new ArrayList<>();
        for (VehicleReplayInfo info : list) {
            // getLatLng gives null for a point with neither GPS nor LBS; such points are skipped.
            LatLng ll = MapUtils.getLatLng(info);
            if (ll != null) {
                points.add(info);
                latLngs.add(MapUtils.convertLatLngByBaidu(ll));
            }
        }
        if (points.isEmpty()) {
            MsgHelper.showToast(getActivity(), "没有回放数据");
            stopReplay();
            return;
        }
        // A reply to an earlier play tap may already be playing.
        replayHandler.removeMessages(HandlerCode.REPLAY_PROGRESS_UPDATE);
        // The old car is removed so that only one marker stays on the map.
        if (marker != null)
            marker.remove();
        replayIndex = 0;
        marker = MapUtils.drawReplayPoint(map, null, latLngs.get(0), null, getCarBitmap(points.get(0)));
        // The map shows all the points, so the car stays in view to the last one.
        MapUtils.moveToCenter(map, latLngs);
        showPoint(points.get(0));
        // A single point has nothing to move to, so the replay stops at once with the car on that
        // point.
        if (points.size() == 1)
            stopReplay();
        else
            nextStep();
    }

    /**
     * 移动到下一个点，到最后一个点时停止
     */
    private void moveToNextPoint() {
        if (!isPlaying)
            return;
        replayIndex++;
        // From the second point on, the current marker is passed in and replaced, with the
        // position in the fourth argument; the first draw in playPoints passed no marker and put
        // the position in the third.
        marker = MapUtils.drawReplayPoint(map, marker, null, latLngs.get(replayIndex), getCarBitmap(points.get(replayIndex)));
        showPoint(points.get(replayIndex));
        // Reaching the last index stops the replay through a REPLAY_STOP message rather than a
        // direct call. With 3 points, the steps land on index 1 and then index 2, and index 2
        // sends the stop.
        if (replayIndex >= points.size() - 1)
            replayHandler.sendEmptyMessage(HandlerCode.REPLAY_STOP);
        else
            nextStep();
    }

    /**
     * Schedules a single step; the chain continues only because moveToNextPoint schedules the next
     * one, so removing REPLAY_PROGRESS_UPDATE messages ends it.
     */
    private void nextStep() {
        // The speed choice is read on every step, so a change applies at once.
        replayHandler.sendEmptyMessageDelayed(HandlerCode.REPLAY_PROGRESS_UPDATE, MapUtils.getReplaySpeed(getSpeedChoice()));
    }

    /**
     * 回放速度：0 快、1 中、2 慢（MapUtils.getReplaySpeed）
     */
    private int getSpeedChoice() {
        // Any other checked id, including -1 when none is checked, yields 0, the fast speed.
        int checkedId = rgSpeed.getCheckedRadioButtonId();
        if (checkedId == R.id.rbtn_replay_slow)
            return 2;
        else if (checkedId == R.id.rbtn_replay_medium)
            return 1;
        return 0;
    }

    private Bitmap getCarBitmap(VehicleReplayInfo info) {
        // The point's direction text is parsed to an int and used as the rotation, so the icon
        // turns with each point's direction value.
        return BitmapUtils.rotateBitmap(carBitmap, StringUtils.parseInt(info.getDirect()));
    }

    private void showPoint(VehicleReplayInfo info) {
        txtTime.setText(info.getGpsTime());
        // The speed is shown as received with a km/h suffix; for example, 60 becomes "60 km/h".
        txtSpeed.setText(info.getSpeed() + " km/h");
    }

    /**
     * Static, with a weak reference. It carries both the network replies and the timed step
     * messages, so the whole replay runs on the main thread.
     */
    private static class ReplayHandler extends Handler {
        private WeakReference<VehicleReplayFragment> fragment = null;

        public ReplayHandler(VehicleReplayFragment fragment) {
            this.fragment = new WeakReference<VehicleReplayFragment>(fragment);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            VehicleReplayFragment f = fragment.get();
            // Replies that arrive after the page's views are gone are dropped.
            if (f == null || f.getView() == null)
                return;
            switch (msg.what) {
                //回放数据
                case HandlerCode.GET_REPLAYDATA_SUCCESS:
                    f.playPoints((List<VehicleReplayInfo>) msg.obj);
                    break;
                //回放数据获取失败
                case HandlerCode.GET_REPLAYDATA_FAIL:
                    MsgHelper.showToast(f.getActivity(), (String) msg.obj);
                    // A failed request resets the button and isPlaying, so the next tap starts
                    // again.
                    f.stopReplay();
                    break;
                //下一个点
                case HandlerCode.REPLAY_PROGRESS_UPDATE:
                    f.moveToNextPoint();
                    break;
                //停止回放
                case HandlerCode.REPLAY_STOP:
                    f.stopReplay();
                    break;
                default:
                    break;
            }
        }
    }
}
