/*
 * Reads and changes a vehicle's alarm and follow settings. Creating the view sends three reads,
 * for the guard radius, the follow state and the alarm notice state, and each reply fills its own
 * view through SettingHandler, so the replies may arrive in any order. Taps send the matching
 * change request. After a successful radius change, the radius is read back from the server.
 * Follow and notice changes keep the checkbox as tapped unless they fail, in which case the state
 * is read again. The vehicle number comes from the arguments; byPlate is not read here.
 */
package zyt.v3.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import zyt.v3.android.R;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.utils.ViewUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.api.AlarmApi;
import zyt.v3.android.v3.api.FavApi;

/**
 * 车辆详情：设置页（企业用户）。设防半径、取消报警、关注、报警通知。
 */
public class VehicleSettingFragment extends Fragment implements View.OnClickListener {

    private String vehicleId = null;
    /**
     * The current radius as AlarmApi.getAlarmContent gives it, "0" when none is set.
     */
    private String radius = "0";
    /**
     * A notice setting waits for its reply. Reply 1 also reports a failed read, which is not read
     * again, so a failing server does not start a loop of requests.
     */
    private boolean noticeSent = false;

    private View rowRadius;
    private TextView txtRadius;
    private Button btnCancelAlarm;
    private CheckBox chkFav;
    private CheckBox chkNotice;
    private SettingHandler settingHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_setting, container, false);
        vehicleId = getArguments().getString(KeyCode.VEHICLEID);
        rowRadius = view.findViewById(R.id.row_setting_radius);
        txtRadius = view.findViewById(R.id.txt_setting_radius);
        btnCancelAlarm = view.findViewById(R.id.btn_setting_cancel_alarm);
        chkFav = view.findViewById(R.id.chk_setting_fav);
        chkNotice = view.findViewById(R.id.chk_setting_notice);
        settingHandler = new SettingHandler(this);

        // Taps, not checked-state changes, send the requests, so setting a state read from the
        // server sends nothing.
        rowRadius.setOnClickListener(this);
        btnCancelAlarm.setOnClickListener(this);
        chkFav.setOnClickListener(this);
        chkNotice.setOnClickListener(this);

        //请求当前设置
        AlarmApi.getAlarmContent(getActivity(), settingHandler, vehicleId);
        FavApi.getFavsContentById(getActivity(), settingHandler, vehicleId);
        AlarmApi.getAlarmNotice(getActivity(), settingHandler, vehicleId);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(rowRadius)) {
            //设防半径，对话框确定后调用 AlarmApi.setAlarmInfo
            ViewUtils.getAlarmByYdsf(getActivity(), radius, settingHandler, vehicleId);
        } else if (v.equals(btnCancelAlarm)) {
            // On success the radius is read again, and the row then shows 未设置 if the server
            // reports "0".
            AlarmApi.removeAlarmInfo(getActivity(), settingHandler, vehicleId);
        } else if (v.equals(chkFav)) {
            // A CheckBox toggles its own state before the click listener runs, so isChecked
            // already holds the state the user asked for.
            if (chkFav.isChecked())
                FavApi.addVehicleToFavs(getActivity(), settingHandler, vehicleId);
            else
                FavApi.removeVehicleFromFavs(getActivity(), settingHandler, vehicleId);
        } else if (v.equals(chkNotice)) {
            //报警通知：1 开启，0 关闭
            noticeSent = true;
            AlarmApi.setAlarmNotice(getActivity(), settingHandler, vehicleId, chkNotice.isChecked() ? "1" : "0");
        }
    }

    private void showRadius(String value) {
        radius = value;
        // For example, "0" shows 未设置 and "500" shows 500米.
        txtRadius.setText("0".equals(value) ? "未设置" : value + "米");
    }

    /**
     * Static, with a weak reference. It also passes itself to the follow-up reads it starts, so
     * their replies come back here.
     */
    private static class SettingHandler extends Handler {
        private WeakReference<VehicleSettingFragment> fragment = null;

        public SettingHandler(VehicleSettingFragment fragment) {
            this.fragment = new WeakReference<VehicleSettingFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VehicleSettingFragment f = fragment.get();
            // Replies that arrive after the page's views are gone are dropped.
            if (f == null || f.getView() == null)
                return;
            switch (msg.what) {
                //当前设防半径
                case HandlerCode.GET_ALARM_CONTENT:
                    f.showRadius((String) msg.obj);
                    break;
                //设防成功
                case HandlerCode.SET_ALARM_SUCCESS:
                    MsgHelper.showToast(f.getActivity(), "设防成功");
                    // Read back so the row shows the radius the server stored, not the one that
                    // was typed.
                    AlarmApi.getAlarmContent(f.getActivity(), this, f.vehicleId);
                    break;
                //取消报警成功
                case HandlerCode.REMOVE_ALARM_SUCCESS:
                    MsgHelper.showToast(f.getActivity(), "已取消报警");
                    AlarmApi.getAlarmContent(f.getActivity(), this, f.vehicleId);
                    break;
                //是否关注：1 已关注
                case HandlerCode.GET_FAVS_CONTENT:
                    // Any value other than 1 leaves the box unchecked.
                    f.chkFav.setChecked(((Integer) msg.obj) == 1);
                    break;
                // Add and remove successes only show a toast; the box already shows the tapped
                // state.
                case HandlerCode.ADD_VEHICLE_TO_FAV:
                    MsgHelper.showToast(f.getActivity(), "已关注");
                    break;
                case HandlerCode.REMOVE_VEHICLE_FROM_FAV:
                    MsgHelper.showToast(f.getActivity(), "已取消关注");
                    break;
                //报警通知状态
                case HandlerCode.GET_ALARMNOTICE_SUCCESS:
                    f.chkNotice.setChecked((Boolean) msg.obj);
                    break;
                case HandlerCode.SET_ALARMNOTICE_SUCCESS:
                    // Cleared on success so that a later FAIL reply is not taken for a failed
                    // notice setting.
                    f.noticeSent = false;
                    MsgHelper.showToast(f.getActivity(), f.chkNotice.isChecked() ? "已开启报警通知" : "已关闭报警通知");
                    break;
                //请求失败
                case HandlerCode.ALARM_FAIL:
                    // Radius failures only show a toast; the row keeps its last read value.
                    MsgHelper.showToast(f.getActivity(), (String) msg.obj);
                    break;
                //关注/取消关注失败：重新读取，勾选框显示服务器的状态
                case HandlerCode.FAVSDATA_FAIL:
                    MsgHelper.showToast(f.getActivity(), (String) msg.obj);
                    FavApi.getFavsContentById(f.getActivity(), this, f.vehicleId);
                    break;
                //报警通知设置失败时同样重新读取
                case HandlerCode.FAIL:
                    MsgHelper.showToast(f.getActivity(), (String) msg.obj);
                    // For example, if the user taps to enable and the server rejects it,
                    // noticeSent is true, so the state is read again and the box goes back to what
                    // the server holds.
                    if (f.noticeSent) {
                        f.noticeSent = false;
                        AlarmApi.getAlarmNotice(f.getActivity(), this, f.vehicleId);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
