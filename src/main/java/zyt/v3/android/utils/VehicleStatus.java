package zyt.v3.android.utils;

/**
 * Only two states. getPlateView takes an int status instead of this.
 */
public enum VehicleStatus {

	// 车辆在线
	ONLINE,

	// 车辆离线
	OFFLINE
}
