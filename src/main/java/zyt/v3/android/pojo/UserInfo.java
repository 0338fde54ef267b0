/*
 * A Serializable holder for login name, password and user type. All three fields are stored as
 * given with no checks, and userType stays 0 until set.
 */
package zyt.v3.android.pojo;

import java.io.Serializable;

/**
 * 用户信息（登录名、密码、用户类型 0 企业 / 1 个人），可序列化后保存
 */
public class UserInfo implements Serializable {

    /**
     * Fixed so that objects serialized earlier still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 登录名（个人用户为车牌）
     */
    private String userName;
    /**
     * 密码
     */
    private String userPwd;
    /**
     * 用户类型：0 企业用户，1 个人用户
     */
    private int userType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
