/*
 * A holder for one search hit: the vehicle number and the display text, both null until set and
 * stored unchanged by their setters.
 */
package zyt.v3.android.pojo;

/**
 * 车辆搜索结果的一项
 */
public class SearchPojo {

    /**
     * 车辆编号
     */
    private String vehicleId;
    /**
     * 显示文字（车牌与车组）
     */
    private String remark;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
