/*
 * Holds one point of a vehicle's replay track as plain getters and setters with no checks or
 * conversions: speed, direction, status and both times stay strings as received, while the GPS and
 * LBS positions are kept side by side as separate coordinate pairs, each with its own availability
 * flag.
 */
package zyt.v3.android.pojo;

/**
 * 回放点信息
 */
public class VehicleReplayInfo {

    /**
     * 车辆编号
     */
    private String vehicleId;
    /**
     * 速度
     */
    private String speed;
    /**
     * 方向
     */
    private String direct;
    /**
     * 车辆状态
     */
    private String vehicleStatus;
    /**
     * 通讯时间
     */
    private String recvTime;
    /**
     * 定位时间
     */
    private String gpsTime;
    /**
     * GPS 是否可用：1 可用
     */
    private int gpsAv;
    /**
     * LBS 是否可用：1 可用
     */
    private int lbsAv;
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
     * 总里程
     */
    private double distance;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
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

    /**
     * Both times are kept as the strings that were set; nothing here parses them or orders
     * recvTime against gpsTime.
     */
    public String getRecvTime() {
        return recvTime;
    }

    public void setRecvTime(String recvTime) {
        this.recvTime = recvTime;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    /**
     * Returns the raw flag; only the value 1 is documented as available, so compare against 1
     * rather than treating any non-zero value as true.
     */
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
     * The lng1/lat1 pair and the lng2/lat2 pair are set independently, and no setter checks the
     * matching availability flag, so a zero or stale coordinate can sit beside a flag that is not
     * 1.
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
     * Distance is a double while speed is a string; no unit conversion or rounding happens here.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
