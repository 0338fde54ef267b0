/*
 * Shows the signed-in user's name and account type, read from DataHelper, and opens a
 * change-password view. The password view is given PersonalHandler, whose handleMessage dismisses
 * the progress dialog first for every message and then shows a toast for success or the failure
 * text carried in msg.obj.
 */
package zyt.v3.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.helper.DataHelper;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.UserInfo;
import zyt.v3.android.utils.DialogUtils;
import zyt.v3.android.utils.ViewUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.txt_uid)
    private TextView txtUid;
    @ViewInject(id = R.id.txt_utype)
    private TextView txtUtype;

    @ViewInject(id = R.id.btn_back)
    private ImageButton btnBack;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;

    @ViewInject(id = R.id.func_head)
    private LinearLayout funcHead;
    @ViewInject(id = R.id.func_uid)
    private LinearLayout funcUid;
    @ViewInject(id = R.id.func_utype)
    private LinearLayout funcUtype;
    @ViewInject(id = R.id.func_pwd)
    private LinearLayout funcPwd;

    /**
     * Read once in init from stored data under CURRENTUSERINFO; init reads the name from it at
     * once, so an entry is expected to be stored before this screen opens.
     */
    private UserInfo userInfo = null;
    private PersonalHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnBack))
            finish();
        else if (v.equals(funcHead)) {
            //头像项点击暂无操作
        } else if (v.equals(funcPwd)) {
            // The handler closes the change-password view's progress dialog when the reply comes.
            ViewUtils.showChangePwdView(this, this.handler);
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
        txtTitle.setText(R.string.personal_title);
        // Created before the click listeners are set, so the password view is never opened with a
        // null handler.
        this.handler = new PersonalHandler(this);
        //初始化数据
        if (userInfo == null) {
            userInfo = (UserInfo) DataHelper.getInstance(this).getEntityDataByKey(KeyCode.CURRENTUSERINFO);
            txtUid.setText(userInfo.getUserName());
            // Type 1 shows the personal label, 0 the company label, and any other value shows a
            // fixed text.
            switch (userInfo.getUserType()) {
                case 1:
                    txtUtype.setText(R.string.login_utype_personal);
                    break;
                case 0:
                    txtUtype.setText(R.string.login_utype_company);
                    break;
                default:
                    txtUtype.setText("无");
                    break;
            }
        }
        funcHead.setOnClickListener(this);
        funcPwd.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /**
     * Static, holding only the activity as a Context for its toasts.
     */
    private static class PersonalHandler extends Handler {

        private Context context = null;

        public PersonalHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // Called before the switch, so the dialog closes for every message code, including
            // codes not handled below.
            DialogUtils.dismissProgressDialog();
            switch (msg.what) {
                case HandlerCode.SUCCESS:
                    MsgHelper.showToast(context, "密码已修改");
                    break;
                case HandlerCode.FAIL:
                    // On failure msg.obj carries the text to show.
                    MsgHelper.showToast(context, msg.obj.toString());
                    break;
            }
        }
    }
}
