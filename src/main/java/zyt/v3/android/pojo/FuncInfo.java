/*
 * A menu entry built whole by its constructor; number, icon and name have no setters and stay
 * fixed afterwards.
 */
package zyt.v3.android.pojo;

/**
 * 主菜单的功能项
 */
public class FuncInfo {

    /**
     * 功能编号
     */
    private int id;
    /**
     * 图标资源 id
     */
    private int icon;
    /**
     * 名称
     */
    private String name;
    /**
     * 角标：大于 0 显示数量，-1 只显示标记，0 不显示
     */
    private int count;

    public FuncInfo(int id, int icon, String name, int count) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * The only mutator. Any int is accepted, with no check against the documented 0, -1 and
     * positive cases.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
