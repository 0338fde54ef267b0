package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.helper.DataHelper;

public class LoginActivityTest extends AppTest {

    @Test
    public void emptyNameOrPasswordIsRefusedBeforeAnyRequest() {
        // Both fields are empty on a fresh start here, because no earlier login in this test has
        // saved them.
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btn_login).performClick();
        // The user-name check comes first; the password message appears only once a name is
        // entered.
        assertEquals(login.getString(R.string.msg_userid_isnot_empty), lastToast());

        ((EditText) login.findViewById(R.id.txt_userid)).setText("admin");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.msg_userpwd_isnot_empty), lastToast());
        // No activity was started, so nothing was queued for the next start.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.txt_userid)).setText("admin");
        ((EditText) login.findViewById(R.id.txt_userpwd)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();

        // The refusal arrives by reply, so the test waits for the toast before checking its text.
        waitFor(() -> lastToast() != null);
        assertEquals("用户名或密码错误，身份验证失败", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing is stored on failure, so screens that read currentUserInfo see no user.
        assertNull(DataHelper.getInstance(login).getEntityDataByKey("currentUserInfo"));
    }

    @Test
    public void rightPasswordOpensTheMenuAndSaveMeFillsTheNextStart() {
        MainActivity main = loginAsCompany();

        // Roles are saved as an entity list by a successful login.
        List<?> roles = (List<?>) DataHelper.getInstance(main).getEntityDataByKey("userRoles");
        assertFalse(roles.isEmpty());
        assertEquals("admin", DataHelper.getInstance(RuntimeEnvironment.getApplication()).getDataByKeyEx("currentUser"));

        LoginActivity again = launch(LoginActivity.class);
        // The second start reads back the saved name and the plain password, not its hash.
        assertEquals("admin", ((EditText) again.findViewById(R.id.txt_userid)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.txt_userpwd)).getText().toString());

        // A remembered plate login chooses 个人用户 again: one tap on the next start logs in.
        again.findViewById(R.id.rbtn_personal).performClick();
        ((EditText) again.findViewById(R.id.txt_userid)).setText("京A12345");
        // Uses the personal option with a plate number as the user name, keeping the password
        // already filled in.
        again.findViewById(R.id.btn_login).performClick();
        // Waits for the personal login to finish and consumes its intent, so the login has been
        // saved before the screen is started again.
        nextStarted(again);
        LoginActivity plate = launch(LoginActivity.class);
        // Relies on the remembered plate and option being filled in, since the test types nothing
        // here.
        plate.findViewById(R.id.btn_login).performClick();
        // The personal login leads to VehicleInfoByPlateActivity rather than MainActivity.
        assertEquals(VehicleInfoByPlateActivity.class.getName(), nextStarted(plate).getComponent().getClassName());
    }
}
