/*
 * Shows a vehicle's base data as seventeen text values. On view creation it looks up one TextView
 * per id in VALUE_IDS and asks PlateApi or VehicleApi for the vehicle, depending on the byPlate
 * argument. The reply comes back through InfoHandler on the main thread, which either fills the
 * views in one pass by index or shows the error text as a toast. A new request is sent only when
 * the view is created again.
 */
package zyt.v3.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import zyt.v3.android.R;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.api.PlateApi;
import zyt.v3.android.v3.api.VehicleApi;

/**
 * 车辆详情：信息页（车辆基础资料）
 */
public class VehicleInfoFragment extends Fragment {

    /**
     * The value views, in the order showVehicleInfo fills them.
     */
    private static final int[] VALUE_IDS = {R.id.txt_info_plate, R.id.txt_info_group, R.id.txt_info_remark,
            R.id.txt_info_device_type, R.id.txt_info_device_number, R.id.txt_info_sim, R.id.txt_info_vin,
            R.id.txt_info_type, R.id.txt_info_color, R.id.txt_info_driver, R.id.txt_info_phone1,
            R.id.txt_info_phone2, R.id.txt_info_installer, R.id.txt_info_install_position,
            R.id.txt_info_install_time, R.id.txt_info_install_type, R.id.txt_info_recvtime};

    private TextView[] txtValues = null;
    private InfoHandler infoHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_info, container, false);
        // The array is rebuilt with each view, so it never holds views of a destroyed layout.
        txtValues = new TextView[VALUE_IDS.length];
        for (int i = 0; i < VALUE_IDS.length; i++) {
            txtValues[i] = view.findViewById(VALUE_IDS[i]);
        }
        infoHandler = new InfoHandler(this);
        //请求车辆信息
        String vehicleId = getArguments().getString(KeyCode.VEHICLEID);
        // This relies on the arguments being set, as the pager adapter does for every page.
        if (getArguments().getBoolean("byPlate"))
            PlateApi.getVehicleInfo(getActivity(), infoHandler, vehicleId);
        else
            VehicleApi.getVehicleInfo(getActivity(), infoHandler, vehicleId);
        return view;
    }

    private void showVehicleInfo(VehicleInfo info) {
        // The getters must be listed in exactly the order of VALUE_IDS, because value i goes to
        // view i: the plate lands in txt_info_plate and the receive time in txt_info_recvtime.
        // Adding a field means adding it at the same index in both arrays, or the loop runs past
        // the end of txtValues.
        String[] values = {info.getVehiclePlate(), info.getGroupName(), info.getRemark(),
                info.getDeviceType(), info.getDeviceNumber(), info.getSimNumber(), info.getVehicleVin(),
                info.getVehicleType(), info.getVehicleColor(), info.getDriverName(), info.getDriverPhone1(),
                info.getDriverPhone2(), info.getInstallerName(), info.getInstallPosition(),
                info.getInstallTime(), info.getInstallType(), info.getRecvTime()};
        for (int i = 0; i < values.length; i++) {
            txtValues[i].setText(values[i]);
        }
    }

    /**
     * Static, with a weak reference, so a pending reply does not keep the fragment alive.
     */
    private static class InfoHandler extends Handler {
        private WeakReference<VehicleInfoFragment> fragment = null;

        public InfoHandler(VehicleInfoFragment fragment) {
            this.fragment = new WeakReference<VehicleInfoFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VehicleInfoFragment f = fragment.get();
            // A reply that arrives after the page's views are gone is dropped.
            if (f == null || f.getView() == null)
                return;
            switch (msg.what) {
                //车辆信息
                case HandlerCode.GET_VEHICLE_INFO_SUCCESS:
                    f.showVehicleInfo((VehicleInfo) msg.obj);
                    break;
                //车辆信息获取失败
                case HandlerCode.GET_VEHICLE_INFO_FAIL:
                    // The failure case carries its message text in msg.obj; the value views keep
                    // whatever they showed before.
                    MsgHelper.showToast(f.getActivity(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
