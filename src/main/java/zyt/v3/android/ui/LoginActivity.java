/*
 * Runs the login screen, where the user picks company login or plate login, enters an id and a
 * password, and can choose to be remembered. onClick checks the input, stores the current user
 * with an MD5-hashed password, and calls UserApi.login or UserApi.loginByPlate with LoginHandler.
 * That handler gets back a FAIL or SUCCESS message, then either clears the stored current user or
 * saves the remembered credentials and opens the next screen. The click path and the handler share
 * state through static fields, so the handler reads the user type, id, password and save flag as
 * they were set before the request.
 */
package zyt.v3.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.rey.material.widget.CheckBox;
import com.rey.material.widget.RadioButton;

import java.lang.ref.WeakReference;
import java.util.List;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.UserInfo;
import zyt.v3.android.utils.DialogUtils;
import zyt.v3.android.utils.SecurityUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.api.UserApi;

/**
 * 功能：用户登录
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each view field is filled by AnnotateHelper.injectViews in onCreate and stays null until
     * then.
     */
    @ViewInject(id = R.id.rbtn_company)
    private RadioButton rbtnCompany;
    @ViewInject(id = R.id.rbtn_personal)
    private RadioButton rbtnPersonal;
    @ViewInject(id = R.id.chk_saveme)
    private CheckBox chkSaveme;
    @ViewInject(id = R.id.btn_login)
    private Button btnLogin;
    @ViewInject(id = R.id.txt_userid)
    private EditText txtUserId;
    @ViewInject(id = R.id.txt_userpwd)
    private EditText txtUserPwd;

    /**
     * Created in init and handed to UserApi, so login results come back to this screen as Handler
     * messages.
     */
    private LoginHandler callBackHandler = null;

    // 0: 企业用户, 1: 个人用户（按车牌登录）
    private static int _usertype = 0;
    /**
     * Raw id and password text captured on the login tap; the handler reads them on success to
     * build the remembered credentials.
     */
    private static String _userid;
    private static String _userpwd;
    /**
     * Mirrors the save-me checkbox; init checks the box and sets this to true.
     */
    private static boolean _saveme;
    /**
     * Blocks a second login tap while one is in progress: it is set on the tap and cleared by each
     * failed check and by both FAIL and SUCCESS messages.
     */
    private static boolean isClick = false;

    private static UserInfo userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must come before init, because init dereferences the view fields.
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs after onCreate's init, so a saved entry overrides init's defaults; entries
        // are written under SAVEUSERS only on a successful login with save-me on.
        UserInfo data = (UserInfo) DataHelper.getInstance(this).getEntityDataByKey(KeyCode.SAVEUSERS);
        if (data != null) {
            txtUserId.setText(data.getUserName());
            txtUserPwd.setText(data.getUserPwd());
            // The saved user's type is chosen again, so a remembered plate login logs in as one.
            _usertype = data.getUserType();
            rbtnCompany.setChecked(_usertype == 0);
            rbtnPersonal.setChecked(_usertype == 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnLogin)) {
            if (!isClick) {
                isClick = true;
                //用户登录
                _userid = txtUserId.getText().toString();
                _userpwd = txtUserPwd.getText().toString();
                // Each failed check resets isClick so the user can tap again after fixing the
                // input.
                if (StringUtils.isNullOrEmpty(_userid)) {
                    MsgHelper.showToast(this, R.string.msg_userid_isnot_empty);
                    isClick = false;
                } else if (StringUtils.isNullOrEmpty(_userpwd)) {
                    MsgHelper.showToast(this, R.string.msg_userpwd_isnot_empty);
                    isClick = false;
                } else if (_usertype != 0
                        && _usertype != 1) {
                    MsgHelper.showToast(this, R.string.msg_usertype_error);
                    isClick = false;
                } else {
                    // "-----" is returned when no token is stored; the value is only logged here.
                    String deviceToken = DataHelper.getInstance(this).getDataByKey(KeyCode.DEVICE_TOKEN, "-----");
                    Log.i("=====", deviceToken);
                    // LoginHandler dismisses this dialog for every message it receives, whatever
                    // its code.
                    DialogUtils.showProgressDialog(this);
                    userInfo = new UserInfo();
                    userInfo.setUserName(_userid);
                    // The stored current user carries the MD5 hash, while _userpwd keeps the raw
                    // text for the remember-me save.
                    userInfo.setUserPwd(SecurityUtils.MD5Ex(_userpwd, null));
                    userInfo.setUserType(_usertype);
                    // The current user is stored before the request is made, and the FAIL case
                    // deletes both keys again.
                    DataHelper.getInstance(this).saveData(KeyCode.CURRENTUSERINFO, userInfo);
                    DataHelper.getInstance(this).saveData(KeyCode.CURRENTUSER, _userid);
                    if (userInfo != null) {
                        if (StringUtils.isNullOrEmpty(userInfo.getUserName())) {
                            MsgHelper.showToast(this, R.string.msg_error_no_userinfo_data);
                        } else {
                            if (_usertype == 0) {
                                UserApi.login(this, callBackHandler, userInfo.getUserName());
                            } else if (_usertype == 1) {
                                UserApi.loginByPlate(this, callBackHandler, userInfo.getUserName());
                            }
                        }
                    }
                }
            }
        } else if (v.equals(rbtnCompany)) {
            // Both radio buttons are set by hand on each click, which keeps exactly one of them
            // checked and _usertype in step with it.
            rbtnCompany.setChecked(true);
            rbtnPersonal.setChecked(false);
            _usertype = 0;
        } else if (v.equals(rbtnPersonal)) {
            rbtnCompany.setChecked(false);
            rbtnPersonal.setChecked(true);
            _usertype = 1;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(chkSaveme)) {
            if (isChecked) {
                _saveme = true;
            } else {
                _saveme = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        rbtnCompany.setText(R.string.login_utype_company);
        rbtnPersonal.setText(R.string.login_utype_personal);
        chkSaveme.setText(R.string.login_saveme);
        btnLogin.setText(R.string.login_btn_login);

        btnLogin.setOnClickListener(this);
        rbtnCompany.setOnClickListener(this);
        rbtnPersonal.setOnClickListener(this);
        chkSaveme.setOnCheckedChangeListener(this);

        if (callBackHandler == null) {
            callBackHandler = new LoginHandler(this);
        }

        // Default state is company login with save-me checked; onStart may then switch the type to
        // a saved one.
        rbtnCompany.setChecked(true);
        rbtnPersonal.setChecked(false);
        _usertype = 0;

        chkSaveme.setChecked(true);
        _saveme = true;
    }

    /**
     * CLEAR_TOP plus finish() removes the login screen, so Back does not return to it.
     */
    private static void toMain(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * The vehicle id that arrives with a plate login's SUCCESS message is passed on under
     * KeyCode.VEHICLEID.
     */
    private static void toPlateMain(Activity context, String vehicleId) {
        Intent intent = new Intent(context, VehicleInfoByPlateActivity.class);
        intent.putExtra(KeyCode.VEHICLEID, vehicleId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * 消息处理
     */
    private static class LoginHandler extends Handler {
        /**
         * A weak reference keeps a pending message from holding the activity alive.
         */
        private WeakReference<Activity> act = null;

        public LoginHandler(Activity context) {
            act = new WeakReference<Activity>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity context = act.get();
            // The progress dialog is dismissed first, so it closes for any message code, unknown
            // codes included.
            DialogUtils.dismissProgressDialog();
            switch (msg.what) {
                case HandlerCode.FAIL:
                    DataHelper.getInstance(context).delDataByKey(KeyCode.CURRENTUSERINFO);
                    DataHelper.getInstance(context).delDataByKey(KeyCode.CURRENTUSER);
                    // On FAIL, msg.obj carries the error text that is shown.
                    MsgHelper.showToast(context, msg.obj.toString());
                    isClick = false;
                    break;
                case HandlerCode.SUCCESS:
                    isClick = false;
                    // The raw password is saved so that onStart can put it back into the password
                    // field.
                    if (_saveme) {
                        UserInfo saveUsers = new UserInfo();
                        saveUsers.setUserName(_userid);
                        saveUsers.setUserPwd(_userpwd);
                        saveUsers.setUserType(_usertype);
                        DataHelper.getInstance(context).saveData(KeyCode.SAVEUSERS, saveUsers);
                    }
                    // The type of msg.obj depends on the user type: a List of roles for company
                    // login, and a vehicle id String for plate login.
                    if (_usertype == 0) {
                        List userRoles = (List) msg.obj;
                        DataHelper.getInstance(context).saveData(KeyCode.USERROLES, userRoles);
                        toMain(context);
                    } else if (_usertype == 1) {
                        toPlateMain(context, (String) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
