/*
 * Turns on plate mode for the inherited vehicle detail screen through isByPlate.
 */
package zyt.v3.android.ui;

/**
 * 功能：个人用户（按车牌登录）的车辆，extra "vehicleId"。与企业用户的车辆详情相同的信息、跟踪、回放三页，
 * 走 PlateApi，没有设置页。
 */
public class VehicleInfoByPlateActivity extends VehicleInfoActivity {

    @Override
    protected boolean isByPlate() {
        return true;
    }
}
