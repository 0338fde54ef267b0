package zyt.v3.android.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import zyt.v3.android.ui.fragment.VehicleInfoFragment;
import zyt.v3.android.ui.fragment.VehicleReplayFragment;
import zyt.v3.android.ui.fragment.VehicleSettingFragment;
import zyt.v3.android.ui.fragment.VehicleTrackFragment;

/**
 * 车辆详情的页面：0 信息、1 跟踪、2 回放、3 设置。byPlate 为 true 时（个人用户）页面走 PlateApi，且没有设置页。
 */
public class VehicleInfoViewPagerAdapter extends FragmentPagerAdapter {

    private String vehicleId = null;
    private boolean byPlate = false;

    public VehicleInfoViewPagerAdapter(FragmentManager fm, String vehicleId, boolean byPlate) {
        // Only the shown page is resumed, so only its map view runs.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.vehicleId = vehicleId;
        this.byPlate = byPlate;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return VehicleInfoFragment.newInstance(vehicleId, byPlate);
            case 1:
                return VehicleTrackFragment.newInstance(vehicleId, byPlate);
            case 2:
                return VehicleReplayFragment.newInstance(vehicleId, byPlate);
            default:
                return VehicleSettingFragment.newInstance(vehicleId);
        }
    }

    @Override
    public int getCount() {
        return byPlate ? 3 : 4;
    }
}
