/*
 * Static helpers for padding, lenient integer parsing, blank checks, percentage and rounding
 * formats, and turning a sorted map into JSON text. The parsing and formatting helpers catch
 * exceptions and return 0 or "0" instead of throwing. The rounding helpers use the default-locale
 * NumberFormat, and most of them strip commas from the result.
 */
package zyt.v3.android.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.SortedMap;

import org.json.JSONObject;

public class StringUtils {
	
	/**
	 * Fill characters are placed in front, so padRight("7", 3, '0') gives "007". A string already
	 * len long or longer comes back unchanged.
	 */
	public static String padRight(String s, int len, char c) {
		String d = "";
		int strLen = s.length();
		if (strLen < len) {
			for (int i = 0; i < len - strLen; i++) {
				d += c;
			}
		}
		return d + s;
	}

	/**
	 * Null, blank or non-numeric text such as "12a" yields 0, so a result of 0 cannot tell a
	 * failure from a real zero.
	 */
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Fill characters are appended, so padLeft("ab", 4, '*') gives "ab**".
	 */
	public static String padLeft(String s, int len, char c) {
		String d = "";
		int strLen = s.length();
		if (strLen < len) {
			for (int i = 0; i < len - strLen; i++) {
				d += c;
			}
		}
		return s + d;
	}
	
	/**
	 * 校验字符串
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNullOrEmpty(String str) {
		if (str == null || "".equals(str) || str == "") {
			return true;
		}
		// A string of only spaces trims to empty, so "  " also counts as empty.
		str = str.trim();
		if (str == null || "".equals(str) || str == "") {
			return true;
		}
		return false;
	}

	/**
	 * string转int
	 * 
	 * @return
	 */
	public static int toIntValue(String val) {
		try {
			// parseInt already turns bad input into 0, so invalid text yields 0 here.
			return parseInt(val);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 百分比,取整
	 * 
	 * @param i
	 * @param j
	 * @return
	 */
	public static String getPercent(int i, int j) {
		try {
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(0);
			// Float division means j == 0 gives infinity or NaN rather than an exception. 1 of 3
			// gives 33.33… and formats as "33".
			return numberFormat.format((float) i / j * 100.0F);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	public static String accuracy(double num, double total, int scale) {
		try {
			// 可以设置精确几位小数
			DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance();
			// 设置精确到小数点后scale位
			numberFormat.setMaximumFractionDigits(scale);
			numberFormat.setRoundingMode(RoundingMode.HALF_UP);

			// With scale 1, 2 of 3 gives 66.666… and formats as "66.7" under HALF_UP.
			String accuracyNum = numberFormat.format(num / total * 100.0);
			// Removing commas keeps large values parseable, so "1,234.5" becomes "1234.5".
			accuracyNum = accuracyNum.replace(",", "");

			return accuracyNum;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0";
	}

	public static String accuracy(final String num, final String total, int scale) {
		try {
			// 可以设置精确几位小数
			DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance();
			// 设置精确到小数点后scale位
			numberFormat.setMaximumFractionDigits(scale);
			numberFormat.setRoundingMode(RoundingMode.HALF_UP);

			// Both strings are converted first, then handled the same way as in the double
			// overload.
			double numDouble = ConvertUtil.convertToDouble(num, 0.0);
			double totalDouble = ConvertUtil.convertToDouble(total, 0.0);

			String accuracyNum = numberFormat.format(numDouble / totalDouble * 100.0);
			accuracyNum = accuracyNum.replace(",", "");

			return accuracyNum;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0";
	}

	public static String formatDoubleValueEx(double num) {
		try {
			// 可以设置精确几位小数
			DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
			// 设置精确到小数点后0位
			df.setMaximumFractionDigits(0);
			df.setRoundingMode(RoundingMode.HALF_UP);

			// HALF_UP with no decimals turns 2.5 into "3", and 1234.4 into "1234" once commas are
			// removed. Any exception is swallowed without logging and gives "0".
			String result = df.format(num);
			result = result.replace(",", "");
			
			return result;
		} catch (Exception e) {
		}
		return "0";
	}
	
	public static String formatStringValue(String value) {
		try {
			// Null or non-numeric text throws here and ends as "0".
			double num = Double.parseDouble(value);

			// 可以设置精确几位小数
			DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
			// 设置精确到小数点后0位
			df.setMaximumFractionDigits(0);
			df.setRoundingMode(RoundingMode.HALF_UP);

			String result = df.format(num);
			result = result.replace(",", "");
			
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "0";
	}

	public static double formatDoubleValue(Object num) {
		try {
			// A null argument becomes the text "null", fails to parse, and yields 0.
			return Double.parseDouble(toString(num));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String toString(Object obj) {
		try {
			return String.valueOf(obj);
		} catch (Exception e) {
			return "";
		}
	}

	public static String formatJsonString(SortedMap<String, String> map) {
		JSONObject json = new JSONObject();
		try {
			// Keys are copied in the map's sorted order. An exception stops the copy, and the JSON
			// built so far is returned.
			for (String key : map.keySet()) {
				json.put(key, map.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json.toString();
	}
}
