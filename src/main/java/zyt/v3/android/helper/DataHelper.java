/*
 * Wraps one private SharedPreferences file. Numbers, text and Serializable objects go in through
 * the saveData overloads, and typed getters read back through getAll, so a value saved as one type
 * can still be read as another. Objects are Java-serialized to Base64 text and rebuilt with a
 * stream that resolves classes through the app's class loader. Every write uses apply, so it
 * returns before the value reaches disk, while later reads in the same process already see it.
 */
package zyt.v3.android.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 本地数据存储（SharedPreferences "zyt_data"），应用重启后数据仍在。
 * 数字按各自类型保存；实体对象（须实现 Serializable，如 UserInfo、角色列表）
 * 以 Java 序列化后的 Base64 文本保存，读出时还原为相等的对象。
 * 读取数字时，从未保存过的键返回 0。
 */
public class DataHelper {

    private static final String PREF_NAME = "zyt_data";

    /**
     * Bound to the application context's preferences, so an instance holds no reference to an
     * activity.
     */
    private final SharedPreferences preferences;

    private DataHelper(Context context) {
        // 始终使用应用的 Context，不持有界面
        this.preferences = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取存储实例。不缓存 Context，每次按传入的 Context 取对应应用的存储。
     *
     * @param context
     * @return
     */
    public static DataHelper getInstance(Context context) {
        // Builds a new wrapper on every call; the preferences object itself is supplied by the
        // platform.
        return new DataHelper(context);
    }

    /**
     * 保存字符串
     */
    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 保存整数
     */
    public void saveData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * 保存长整数
     */
    public void saveData(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * 保存小数（以文本保存，不损失精度）
     */
    public void saveData(String key, double value) {
        // Stored as text, so getDoubleDataByKey parses it back, e.g. 0.1 is saved as "0.1" and
        // read as 0.1.
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * 保存实体对象，对象须实现 Serializable（不可序列化的对象不保存）。null 时删除该键。
     *
     * @param key
     * @param value
     */
    public void saveData(String key, Object value) {
        // Overload choice matters here. A boxed Integer, Long or Double binds to this method
        // rather than to the numeric overloads, so it is stored as serialized text, and the
        // numeric getters then parse that text and normally fall back to 0.
        if (value == null) {
            delDataByKey(key);
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            // Closing flushes the object stream's buffer into bos before its bytes are taken.
            oos.close();
            // NO_WRAP keeps the text on one line, matching the flag used when decoding.
            String text = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            preferences.edit().putString(key, text).apply();
        } catch (IOException e) {
            // 不可序列化的对象不保存
            e.printStackTrace();
        }
    }

    /**
     * 获取文本，未保存时返回默认值
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public String getDataByKey(String key, String defValue) {
        // Reading through getAll avoids the ClassCastException that getString throws for a
        // non-string value, so a saved int 5 comes back as "5".
        Object value = preferences.getAll().get(key);
        return value == null ? defValue : value.toString();
    }

    /**
     * 获取文本，未保存时返回 null
     *
     * @param key
     * @return
     */
    public String getDataByKeyEx(String key) {
        return getDataByKey(key, null);
    }

    /**
     * 获取整数，未保存或无法识别时返回 0
     */
    public int getIntDataByKey(String key) {
        Object value = preferences.getAll().get(key);
        // Values saved with putInt or putLong come back as a Number. Values saved as text, such as
        // doubles, fall through to parsing, so a stored "3.7" gives 3 after the cast.
        if (value instanceof Number)
            return ((Number) value).intValue();
        return (int) parseNumber(value);
    }

    /**
     * 获取长整数，未保存或无法识别时返回 0
     */
    public long getLongDataByKey(String key) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Number)
            return ((Number) value).longValue();
        return (long) parseNumber(value);
    }

    /**
     * 获取小数，未保存或无法识别时返回 0
     */
    public double getDoubleDataByKey(String key) {
        Object value = preferences.getAll().get(key);
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        return parseNumber(value);
    }

    /**
     * 获取实体对象，未保存或无法还原时返回 null
     *
     * @param key
     * @return
     */
    public Object getEntityDataByKey(String key) {
        // Only string values can hold a serialized object, so an int saved under the key gives
        // null.
        Object value = preferences.getAll().get(key);
        if (!(value instanceof String))
            return null;
        try {
            // Bad Base64, plain text that is not a serialization stream, and classes that cannot
            // be found all throw and are caught below.
            byte[] bytes = Base64.decode((String) value, Base64.NO_WRAP);
            ObjectInputStream ois = new AppObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            // 不是实体对象（如普通文本）
            return null;
        }
    }

    /**
     * 删除键
     *
     * @param key
     */
    public void delDataByKey(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * 文本形式的数字，无法识别时为 0
     */
    private static double parseNumber(Object value) {
        // Trims before parsing, so " 42 " gives 42. Null, any other type including Boolean, and
        // unparsable text all give 0.
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 用应用自己的类加载器还原对象
     */
    private static class AppObjectInputStream extends ObjectInputStream {

        AppObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                // Looks the class up without initializing it, and falls back to the default lookup
                // when this loader does not know the name.
                return Class.forName(desc.getName(), false, DataHelper.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
