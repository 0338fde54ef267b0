/*
 * Holds the alarm type numbers as public int constants with no behaviour; each constant's value
 * matches the number in its name.
 */
package zyt.v3.android.others;

/**
 * 报警类型编号（服务端的 AD_AlarmTypeID）。
 * 报警监控按 3、9、14、18 四类统计，其中 11、18、20 三类的数量合并计入 18。
 */
public final class AlarmType {
    public static final int Type3 = 3;
    public static final int Type9 = 9;
    public static final int Type11 = 11;
    public static final int Type14 = 14;
    public static final int Type18 = 18;
    public static final int Type20 = 20;
}
