/*
 * Produces MD5 digests of text and builds signed request-header maps for the stored current user.
 * MD5 returns the raw 16-byte digest and MD5Ex returns its uppercase hex form. getHeaderList and
 * getHeaderListByPlate read the UserInfo saved under KeyCode.CURRENTUSERINFO, so a user must have
 * been stored before either is called. Each one signs the header fields merged with the caller's
 * parameters, then returns only the header fields plus the signature.
 */
package zyt.v3.android.utils;

import android.content.Context;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.SortedMap;
import java.util.TreeMap;

import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.helper.SignHelper;
import zyt.v3.android.pojo.UserInfo;
import zyt.v3.android.utils.code.KeyCode;

public class SecurityUtils {

	/**
	 * A null, empty or whitespace-only charsetName means UTF-8, because StringUtils.isNullOrEmpty
	 * trims before checking.
	 */
	public static byte[] MD5(String text, String charsetName) {
		String defaultCharset = "UTF-8";
		charsetName = StringUtils.isNullOrEmpty(charsetName) ? defaultCharset : charsetName;

		byte[] digest;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes(charsetName));
			digest = md.digest();
		} catch (Exception e) {
			e.printStackTrace();
			return text.getBytes();
		}

		return digest;
	}

	public static String MD5Ex(String text, String charsetName) {
		String defaultCharset = "UTF-8";
		charsetName = StringUtils.isNullOrEmpty(charsetName) ? defaultCharset : charsetName;

		byte[] digest;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(text.getBytes(charsetName));
			digest = md.digest();
		} catch (Exception e) {
			e.printStackTrace();
			return text;
		}

		StringBuilder sb = new StringBuilder();
		// Each byte becomes two hex digits. 0x0A masks to 10, gives "a", is padded to "0a" and
		// ends as "0A" after upper-casing; -1 masks to 255 and gives "ff". The 16 digest bytes
		// give 32 characters.
		for (int i = 0; i < digest.length; i++) {
			if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & digest[i]));
			}
		}
		return sb.toString().toUpperCase();
	}

	public static SortedMap<String, String> getHeaderList(Context context,
			HashMap<String, String> map) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		UserInfo info = (UserInfo) DataHelper.getInstance(context)
				.getEntityDataByKey(KeyCode.CURRENTUSERINFO);

		headerMap.put("e", info.getUserName());
		headerMap.put("d", DateUtils.getUnixTicks());
		headerMap.put("t", "YOUR_APP_TOKEN");

		// map1 is a copy, so the caller's parameters join the signed data without entering
		// headerMap. A parameter named e, d or t replaces that header value in the signature only.
		HashMap<String, String> map1 = (HashMap<String, String>) headerMap
				.clone();
		if (map != null && !map.isEmpty()) {
			for (String key : map.keySet()) {
				map1.put(key, map.get(key));
			}
		}

		// The TreeMap orders keys by String comparison before signing, so the signature does not
		// depend on HashMap iteration order.
		SortedMap<String, String> sortMap = new TreeMap<String, String>();
		for (String key : map1.keySet()) {
			sortMap.put(key, map1.get(key));
		}

		// The signing key is the user's password followed by the API key constant. Signing uses
		// the raw user name, before the URL encoding below.
		String pwd = info.getUserPwd() + "YOUR_API_KEY";
		// n is added to headerMap only after signing, so the signature never covers itself, and
		// the returned map holds just e, d, t and n.
		headerMap.put("n", SignHelper.sign(sortMap, pwd));

		sortMap = new TreeMap<String, String>(); // 按key的字典序重排
		for (String key : headerMap.keySet()) {
			sortMap.put(key, headerMap.get(key));
		}
		// If encoding throws, e keeps the raw name copied from headerMap; a name such as "a b" is
		// sent as "a+b".
		try {
			sortMap.put("e", URLEncoder.encode(info.getUserName(), "UTF-8")); // 用户名可能含中文，需对e字段进行URL编码
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sortMap;
	}

	public static SortedMap<String, String> getHeaderListByPlate(Context context,
			HashMap<String, String> map) {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		UserInfo info = (UserInfo) DataHelper.getInstance(context)
				.getEntityDataByKey(KeyCode.CURRENTUSERINFO);

		headerMap.put("e", info.getUserName());
		headerMap.put("d", DateUtils.getUnixTicks());
		headerMap.put("t", "YOUR_PLATE_APP_TOKEN");

		HashMap<String, String> map1 = (HashMap<String, String>) headerMap
				.clone();
		if (map != null && !map.isEmpty()) {
			for (String key : map.keySet()) {
				map1.put(key, map.get(key));
			}
		}

		SortedMap<String, String> sortMap = new TreeMap<String, String>();
		for (String key : map1.keySet()) {
			sortMap.put(key, map1.get(key));
		}

		// Unlike getHeaderList, the signing key is the bare user password and t carries the plate
		// token; every other step is the same.
		String pwd = info.getUserPwd();
		headerMap.put("n", SignHelper.sign(sortMap, pwd));

		sortMap = new TreeMap<String, String>(); // 按key的字典序重排
		for (String key : headerMap.keySet()) {
			sortMap.put(key, headerMap.get(key));
		}
		try {
			sortMap.put("e", URLEncoder.encode(info.getUserName(), "UTF-8")); // 用户名可能含中文，需对e字段进行URL编码
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sortMap;
	}
}
