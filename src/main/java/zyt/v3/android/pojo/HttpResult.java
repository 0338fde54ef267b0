package zyt.v3.android.pojo;

/**
 * 服务端的返回结果：{"code": 结果码, "message": 消息, "data": 数据}。
 * code 见 ResultCode（0 成功）；data 由 Gson 转为 LinkedTreeMap / List / Double / String / Boolean
 */
public class HttpResult {

    /**
     * 结果码，见 ResultCode
     */
    private int code;
    /**
     * 消息
     */
    private String message;
    /**
     * 数据
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
