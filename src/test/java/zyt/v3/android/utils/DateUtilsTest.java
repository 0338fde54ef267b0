/*
 * Checks the two DateUtils helpers. formatDate turns a date-time with a T separator into the
 * space-separated form and hands any other text back unchanged, including an impossible date and
 * the empty string. getDatetimeBy30 gives a 14-digit yyyyMMddHHmmss time thirty days before now.
 */
package zyt.v3.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

import zyt.v3.android.AppTest;

/**
 * 服务端时间的显示格式与 30 天前的查询时间。
 */
public class DateUtilsTest extends AppTest {

    @Test
    public void formatDateReadsTheServerFormAndLeavesOtherTextAlone() {
        assertEquals("2024-05-06 07:08:09", DateUtils.formatDate("2024-05-06T07:08:09"));
        assertEquals("2024-05-06 07:08:09", DateUtils.formatDate("2024-05-06 07:08:09"));
        assertEquals("未定位", DateUtils.formatDate("未定位"));
        // Month 13 and hour 99 cannot be a real time, so the text comes back exactly as given, T
        // included.
        assertEquals("2024-13-45T99:00:00", DateUtils.formatDate("2024-13-45T99:00:00"));
        assertEquals("", DateUtils.formatDate(""));
    }

    @Test
    public void datetimeBy30IsThirtyDaysBeforeNow() throws Exception {
        String text = DateUtils.getDatetimeBy30();
        assertEquals(14, text.length());
        long then = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(text).getTime();
        // Thirty days in milliseconds is 30 × 86,400,000 = 2,592,000,000; the 2000 ms allowed
        // below covers the time between the call and this check.
        long days30 = 30L * 24 * 3600 * 1000;
        // 夏令时切换时相差一小时
        assertTrue(Math.abs(System.currentTimeMillis() - then - days30) <= 3600 * 1000L + 2000);
    }
}
