package zyt.v3.android.utils;

/**
 * 类型转换
 */
public class ConvertUtil {

    /**
     * 文本转小数
     *
     * @param value    文本
     * @param defValue 为 null 或无法识别时的值
     * @return
     */
    public static double convertToDouble(String value, double defValue) {
        if (value == null)
            return defValue;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
