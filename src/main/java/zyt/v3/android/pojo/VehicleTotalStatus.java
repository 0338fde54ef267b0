/*
 * Carries the fleet's total, online and offline counts and the online rate, all as strings with no
 * parsing, so nothing here keeps online plus offline equal to total.
 */
package zyt.v3.android.pojo;

/**
 * 车辆总体状态
 */
public class VehicleTotalStatus {

    /**
     * 车辆总数
     */
    private String total;
    /**
     * 在线数
     */
    private String online;
    /**
     * 离线数
     */
    private String offline;
    /**
     * 在线率（百分数，不带 %）
     */
    private String onlineLv;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getOffline() {
        return offline;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    /**
     * The rate has no percent sign, so a display appends it itself, e.g. "85" is shown as "85%".
     */
    public String getOnlineLv() {
        return onlineLv;
    }

    public void setOnlineLv(String onlineLv) {
        this.onlineLv = onlineLv;
    }
}
