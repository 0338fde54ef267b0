/*
 * A holder for startup and version data, with getter and setter pairs. The version number is an
 * int that stays 0 until set, while the download link, release notes and request address are text
 * left null until set. Nothing here compares versions or checks addresses.
 */
package zyt.v3.android.pojo;

/**
 * 启动与版本信息
 */
public class LoadingResponse {

    /**
     * 最新版本号
     */
    private int verCode;
    /**
     * 下载地址
     */
    private String appDownUrl;
    /**
     * 更新说明
     */
    private String remark;
    /**
     * 请求地址
     */
    private String requestUrl;

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getAppDownUrl() {
        return appDownUrl;
    }

    public void setAppDownUrl(String appDownUrl) {
        this.appDownUrl = appDownUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
