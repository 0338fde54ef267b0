/*
 * Builds the vehicle detail pages for a view pager on demand, creating a new fragment for each
 * position and giving every one the same two arguments: the vehicle number and the byPlate flag.
 * The page count depends on byPlate, so with byPlate set, position 3 is never requested and the
 * settings page never appears.
 */
package zyt.v3.android.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import zyt.v3.android.ui.fragment.VehicleInfoFragment;
import zyt.v3.android.ui.fragment.VehicleReplayFragment;
import zyt.v3.android.ui.fragment.VehicleSettingFragment;
import zyt.v3.android.ui.fragment.VehicleTrackFragment;
import zyt.v3.android.utils.code.KeyCode;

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
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new VehicleInfoFragment();
                break;
            case 1:
                fragment = new VehicleTrackFragment();
                break;
            case 2:
                fragment = new VehicleReplayFragment();
                break;
            // Position 3 and anything above it fall through to the settings page; when getCount
            // returns 3, the pager asks only for positions 0 to 2.
            default:
                fragment = new VehicleSettingFragment();
                break;
        }
        // 每页的参数相同：车辆编号，以及是否走 PlateApi（true: 个人用户；false: 企业用户，走 VehicleApi）
        Bundle args = new Bundle();
        args.putString(KeyCode.VEHICLEID, vehicleId);
        // The info and replay fragments read this back with the literal key "byPlate", so the key
        // must stay the same on both sides.
        args.putBoolean("byPlate", byPlate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return byPlate ? 3 : 4;
    }
}
