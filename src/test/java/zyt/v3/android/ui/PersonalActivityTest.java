/*
 * Walks from the main screen to settings to personal info, checks the shown user id and user type,
 * then drives the change-password dialog through each validation toast, a rejection by the server
 * and a successful change. The success is then checked beyond the dialog: a later request still
 * succeeds, and a fresh login screen is prefilled with the new password and logs straight in.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Dialog;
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
        // Each screen is reached by launching the intent its predecessor recorded, so the chain
        // follows the real buttons.
        SettingActivity setting = launch(nextStarted(main));
        setting.findViewById(R.id.func_personal).performClick();
        PersonalActivity personal = launch(nextStarted(setting));

        assertEquals("admin", ((TextView) personal.findViewById(R.id.txt_uid)).getText().toString());
        assertEquals(personal.getString(R.string.login_utype_company), ((TextView) personal.findViewById(R.id.txt_utype)).getText().toString());

        personal.findViewById(R.id.func_pwd).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Validation runs in field order (old, new, confirm, then match), so each case fills the
        // earlier fields to reach the next check.
        enter(dialog, "", "", "");
        assertEquals("原密码不能为空！", lastToast());
        enter(dialog, "123456", "", "");
        assertEquals("新密码不能为空！", lastToast());
        enter(dialog, "123456", "654321", "");
        assertEquals("确认密码不能为空！", lastToast());
        enter(dialog, "123456", "654321", "654320");
        assertEquals("新密码和确认密码不统一！", lastToast());
        // 原密码错误：请求期间显示进度框，服务端拒绝后关闭并显示原因
        enter(dialog, "000000", "654321", "654321");
        // A fully filled form closes the input dialog, and the latest dialog becomes a different,
        // progress dialog.
        assertFalse(dialog.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, progress);
        waitFor(() -> !progress.isShowing());
        assertEquals("原密码错误", lastToast());

        // The dialog is opened again because the rejected attempt closed the previous one.
        personal.findViewById(R.id.func_pwd).performClick();
        enter((MaterialDialog) ShadowDialog.getLatestDialog(), "123456", "654321", "654321");
        waitFor(() -> "密码已修改".equals(lastToast()));
        // 本次会话之后的请求用新密码签名；下次启动填入新密码，一点即登录
        setting.findViewById(R.id.func_clearfavs).performClick();
        waitFor(() -> "已清空关注车辆".equals(lastToast()));
        LoginActivity login = launch(LoginActivity.class);
        assertEquals("654321", ((EditText) login.findViewById(R.id.txt_userpwd)).getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /**
     * Fills all three fields, empty strings included, and presses the positive button. What
     * happens next is decided by the screen's own handler.
     */
    private static void enter(MaterialDialog dialog, String oldPwd, String newPwd, String confirm) {
        ((EditText) dialog.getCustomView().findViewById(R.id.txt_oldpwd)).setText(oldPwd);
        ((EditText) dialog.getCustomView().findViewById(R.id.txt_newpwd)).setText(newPwd);
        ((EditText) dialog.getCustomView().findViewById(R.id.txt_newpwd_confirm)).setText(confirm);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
