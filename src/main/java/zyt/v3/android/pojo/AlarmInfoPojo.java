/*
 * A plain data holder for one alarm record, with five text fields and matching getters and
 * setters. No field is checked or converted: both times stay as the text given, every field is
 * null until set, and setters store values unchanged. Equality is object identity, since equals is
 * not overridden.
 */
package zyt.v3.android.pojo;

/**
 * 报警信息
 */
public class AlarmInfoPojo {

    /**
     * 车辆编号
     */
    private String vehicleId;
    /**
     * 车牌
     */
    private String vehiclePlate;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 报警时间
     */
    private String alarmTime;
    /**
     * 报警内容
     */
    private String alarmContent;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }
}
