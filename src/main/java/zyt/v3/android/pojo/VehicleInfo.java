/*
 * A Serializable holder for one vehicle. Text fields carry identity, device, driver, installation
 * and status data; int fields carry flags and durations; double fields carry two coordinate pairs
 * and the distance between them. Every field has a getter and setter with no logic, so values pass
 * through exactly as set. Because all fields are String, int or double, the whole object
 * serializes, which lets it travel in a Bundle. Text fields default to null and numbers to 0.
 */
package zyt.v3.android.pojo;

import java.io.Serializable;

/**
 * 车辆信息（基础资料、位置与状态），可放入 Bundle
 */
public class VehicleInfo implements Serializable {

    /**
     * Fixed so that a serialized copy still reads back when fields are added or removed
     * compatibly; changing a field's type breaks that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 车辆编号
     */
    private String vehicleId;
    /**
     * 车牌
     */
    private String vehiclePlate;
    /**
     * 所属车组
     */
    private String groupName;
    /**
     * 通讯时间
     */
    private String recvTime;
    /**
     * 行驶与停车信息
     */
    private String moveAndStopInfo;
    /**
     * 方向
     */
    private String direct;
    /**
     * 车辆状态
     */
    private String vehicleStatus;
    /**
     * 备注
     */
    private String remark;
    /**
     * 设备类型
     */
    private String deviceType;
    /**
     * 设备编号
     */
    private String deviceNumber;
    /**
     * SIM 卡号
     */
    private String simNumber;
    /**
     * 车架号
     */
    private String vehicleVin;
    /**
     * 车辆类型
     */
    private String vehicleType;
    /**
     * 车辆颜色
     */
    private String vehicleColor;
    /**
     * 司机姓名
     */
    private String driverName;
    /**
     * 司机电话
     */
    private String driverPhone1;
    /**
     * 司机电话2
     */
    private String driverPhone2;
    /**
     * 安装人员
     */
    private String installerName;
    /**
     * 安装位置
     */
    private String installPosition;
    /**
     * 安装时间
     */
    private String installTime;
    /**
     * 安装类型
     */
    private String installType;
    /**
     * 速度
     */
    private String speed;
    /**
     * 报警编码
     */
    private String alarm;
    /**
     * ACC 状态
     */
    private String acc;
    /**
     * 电池电量
     */
    private String battery;
    /**
     * 定位时间
     */
    private String gpsTime;
    /**
     * 上次行驶时间
     */
    private String lastRunTime;
    /**
     * 超时停车描述
     */
    private String overStopDesc;
    /**
     * 距最后一次通讯的分钟数，小于离线时间为在线
     */
    private int isOnline;
    /**
     * 是否在收藏列表：1 是
     */
    private int isInTempGroup;
    /**
     * GPS 是否可用：1 可用
     */
    private int gpsAv;
    /**
     * LBS 是否可用：1 可用
     */
    private int lbsAv;
    /**
     * 设防半径（米）
     */
    private int situradius;
    /**
     * 停车时长（分钟），超过 30 为超时停车
     */
    private int isOverStop;
    /**
     * IP 编码
     */
    private int ipcode;
    /**
     * GPS 经度
     */
    private double lng1;
    /**
     * GPS 纬度
     */
    private double lat1;
    /**
     * LBS 经度
     */
    private double lng2;
    /**
     * LBS 纬度
     */
    private double lat2;
    /**
     * GPS 与 LBS 位置的距离
     */
    private double distance;

    /**
     * vehicleId is text, not a number, so compare it with equals rather than ==.
     */
    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * recvTime, like gpsTime, installTime and lastRunTime, is kept as unparsed text. Any format
     * rule belongs to whoever sets it.
     */
    public String getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(String recvTime) {
        this.recvTime = recvTime;
    }

    public String getMoveAndStopInfo() {
        return moveAndStopInfo;
    }

    public void setMoveAndStopInfo(String moveAndStopInfo) {
        this.moveAndStopInfo = moveAndStopInfo;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(String vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public String getVehicleVin() {
        return vehicleVin;
    }

    public void setVehicleVin(String vehicleVin) {
        this.vehicleVin = vehicleVin;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleColor() {
        return vehicleColor;
    }

    public void setVehicleColor(String vehicleColor) {
        this.vehicleColor = vehicleColor;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone1() {
        return driverPhone1;
    }

    public void setDriverPhone1(String driverPhone1) {
        this.driverPhone1 = driverPhone1;
    }

    public String getDriverPhone2() {
        return driverPhone2;
    }

    public void setDriverPhone2(String driverPhone2) {
        this.driverPhone2 = driverPhone2;
    }

    public String getInstallerName() {
        return installerName;
    }

    public void setInstallerName(String installerName) {
        this.installerName = installerName;
    }

    public String getInstallPosition() {
        return installPosition;
    }

    public void setInstallPosition(String installPosition) {
        this.installPosition = installPosition;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    /**
     * Speed is text too, so the getter does no numeric check and may return null.
     */
    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * The alarm code is text, and this class does not map it to the AlarmType numbers.
     */
    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getLastRunTime() {
        return lastRunTime;
    }

    public void setLastRunTime(String lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public String getOverStopDesc() {
        return overStopDesc;
    }

    public void setOverStopDesc(String overStopDesc) {
        this.overStopDesc = overStopDesc;
    }

    /**
     * Despite its name, this holds minutes since the last communication, not a flag. For example,
     * 5 against a 10-minute offline limit means online. No threshold lives in this class.
     */
    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * isInTempGroup, gpsAv and lbsAv use 1 for yes and default to 0 until set. Nothing here
     * restricts them to 0 or 1.
     */
    public int getIsInTempGroup() {
        return isInTempGroup;
    }

    public void setIsInTempGroup(int isInTempGroup) {
        this.isInTempGroup = isInTempGroup;
    }

    public int getGpsAv() {
        return gpsAv;
    }

    public void setGpsAv(int gpsAv) {
        this.gpsAv = gpsAv;
    }

    public int getLbsAv() {
        return lbsAv;
    }

    public void setLbsAv(int lbsAv) {
        this.lbsAv = lbsAv;
    }

    /**
     * The radius is an int, so fractional metres cannot be stored.
     */
    public int getSituradius() {
        return situradius;
    }

    public void setSituradius(int situradius) {
        this.situradius = situradius;
    }

    /**
     * Holds the stop duration in minutes, not a yes/no value. For example, 45 exceeds the
     * 30-minute limit and counts as an overtime stop, while 20 does not. overStopDesc carries the
     * text form separately.
     */
    public int getIsOverStop() {
        return isOverStop;
    }

    public void setIsOverStop(int isOverStop) {
        this.isOverStop = isOverStop;
    }

    /**
     * Stored as given, with no range check.
     */
    public int getIpcode() {
        return ipcode;
    }

    public void setIpcode(int ipcode) {
        this.ipcode = ipcode;
    }

    /**
     * lng1 and lat1 form the GPS pair. They have separate setters, so setting a new position takes
     * two calls.
     */
    public double getLng1() {
        return lng1;
    }

    public void setLng1(double lng1) {
        this.lng1 = lng1;
    }

    public double getLat1() {
        return lat1;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    /**
     * lng2 and lat2 form the LBS pair. A 0 here may mean the value was never set, since 0 is also
     * the default.
     */
    public double getLng2() {
        return lng2;
    }

    public void setLng2(double lng2) {
        this.lng2 = lng2;
    }

    public double getLat2() {
        return lat2;
    }

    public void setLat2(double lat2) {
        this.lat2 = lat2;
    }

    /**
     * The distance is stored, not computed from the two pairs, so it can disagree with them if
     * only the coordinates are updated.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
