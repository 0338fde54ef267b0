/*
 * A holder for one vehicle group, with getter and setter pairs and no logic. Both vehicle counts
 * are kept as text rather than numbers, so any arithmetic or comparison on them needs parsing
 * first. Every field is null until set.
 */
package zyt.v3.android.pojo;

/**
 * 车组信息
 */
public class GroupInfo {

    /**
     * 车组编号
     */
    private String groupId;
    /**
     * 车组名称
     */
    private String groupName;
    /**
     * 在线车辆数
     */
    private String onlineCount;
    /**
     * 车辆总数
     */
    private String totalCount;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
