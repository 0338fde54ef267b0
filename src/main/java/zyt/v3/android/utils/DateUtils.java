/*
 * Formats timestamps for requests and the screen: the current time as Unix seconds, the moment 30
 * days back as a compact digit string, and server times rewritten with a space instead of 'T'.
 */
package zyt.v3.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtils {

    /**
     * 服务端返回的时间格式
     */
    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * 界面显示的时间格式
     */
    private static final String SHOW_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间的 Unix 秒数
     *
     * @return 如 "1500000000"
     */
    public static String getUnixTicks() {
        // Integer division drops the milliseconds, so 1500000000999 ms becomes "1500000000".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * 30 天前的此刻
     *
     * @return yyyyMMddHHmmss，如 "20140730121500"
     */
    public static String getDatetimeBy30() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year as needed, so going 30 days back from early in a
        // month lands in the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 把服务端的时间（yyyy-MM-dd'T'HH:mm:ss，也接受已是 yyyy-MM-dd HH:mm:ss 的）
     * 转为 yyyy-MM-dd HH:mm:ss。无法识别时原样返回。
     *
     * @param text
     * @return
     */
    public static String formatDate(String text) {
        if (StringUtils.isNullOrEmpty(text))
            return text;
        Date date = parse(text.trim(), SERVER_FORMAT);
        // Text already in display form fails the 'T' pattern and is caught by the second attempt;
        // with strict parsing, an out-of-range field such as month 13 fails both.
        if (date == null)
            date = parse(text.trim(), SHOW_FORMAT);
        // Unparsed text is returned untrimmed, exactly as given.
        if (date == null)
            return text;
        return new SimpleDateFormat(SHOW_FORMAT, Locale.CHINA).format(date);
    }

    /**
     * 按格式解析，失败时为 null（末尾多出的如毫秒部分忽略）
     */
    private static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
