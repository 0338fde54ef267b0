/*
 * Five int result codes, 0 to 4: SUCCESS is 0, the rest name login or request failures.
 */
package zyt.v3.android.utils.code;

/**
 * 结果状态码<br />
 */

public final class ResultCode {
    public static final int SUCCESS = 0;
    public static final int LOGIN_FAIL = 1;
    public static final int REQUEST_EXCEPTION = 2;
    public static final int LOGIN_EXCEPTION = 3;
    public static final int LOGIN_OVERTIME = 4;
}
