package zyt.v3.android.helper;

import java.util.Map;
import java.util.SortedMap;

import zyt.v3.android.utils.SecurityUtils;

/**
 * 请求签名
 */
public class SignHelper {

    /**
     * 计算签名 n：按 key 的顺序拼接 "k=v&"（值为 null 时按空串），末尾接上密钥，
     * 再取 MD5（32 位大写十六进制）。服务端以同样的方法校验。
     *
     * @param map 已排序的参数（含 e、d、t 与请求参数）
     * @param key 密钥
     * @return 签名
     */
    public static String sign(SortedMap<String, String> map, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(entry.getKey()).append("=").append(value).append("&");
        }
        sb.append(key);
        return SecurityUtils.MD5Ex(sb.toString(), "UTF-8");
    }
}
