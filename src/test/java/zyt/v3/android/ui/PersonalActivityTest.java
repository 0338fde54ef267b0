package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;

public class PersonalActivityTest extends AppTest {

    @Test
    public void personalInfoShowsTheUserAndChangesThePassword() {
        MainActivity main = loginAsCompany();
        main.findViewById(R.id.btn_setting).performClick();
        SettingActivity setting = launch(nextStarted(main));
        setting.findViewById(R.id.func_personal).performClick();
        PersonalActivity personal = launch(nextStarted(setting));

        assertEquals("admin", ((TextView) personal.findViewById(R.id.txt_uid)).getText().toString());
        assertEquals(personal.getString(R.string.login_utype_company), ((TextView) personal.findViewById(R.id.txt_utype)).getText().toString());

        personal.findViewById(R.id.func_pwd).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View enter = dialog.getActionButton(DialogAction.POSITIVE);
        EditText oldPwd = dialog.getCustomView().findViewById(R.id.txt_oldpwd);
        EditText newPwd = dialog.getCustomView().findViewById(R.id.txt_newpwd);
        EditText confirm = dialog.getCustomView().findViewById(R.id.txt_newpwd_confirm);
        enter.performClick();
        assertEquals("原密码不能为空！", lastToast());
        oldPwd.setText("123456");
        enter.performClick();
        assertEquals("新密码不能为空！", lastToast());
        newPwd.setText("654321");
        enter.performClick();
        assertEquals("确认密码不能为空！", lastToast());
        confirm.setText("654320");
        enter.performClick();
        assertEquals("新密码和确认密码不统一！", lastToast());
        confirm.setText("654321");
        enter.performClick();
        assertFalse(dialog.isShowing());
        // 请求期间显示进度框，服务端回复后关闭
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, progress);
        waitFor(() -> !progress.isShowing());

        // 服务端已改用新密码：用新密码登录成功
        loginAs("admin", "654321");
    }
}
