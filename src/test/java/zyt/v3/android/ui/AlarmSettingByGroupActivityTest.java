/*
 * Tests setting and cancelling a guard radius from the group screen. It logs in, opens the fourth
 * tile, taps the first group so the list switches to its vehicles, and opens the radius dialog on
 * the first vehicle. Empty and too-small values must be refused while the dialog stays open. A
 * value of 350 must then appear in the row and in the reply from AlarmApi.getAlarmContent.
 * Cancelling the radius resets the row, and pressing back restores the group list.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.ui.adapter.AlarmVehicleAdapter;
import zyt.v3.android.v3.api.AlarmApi;

public class AlarmSettingByGroupActivityTest extends AppTest {

    @Test
    public void radiusSetInTheGroupListShowsThereAndInTheAlarmContentAndCancels() {
        MainActivity main = loginAsCompany();
        // Tile index 3 is AlarmSettingByGroupActivity.
        AlarmSettingByGroupActivity screen = openTile(main, 3);
        RecyclerView list = screen.findViewById(R.id.list_alarm_setting);
        waitFor(() -> list.getChildCount() > 0);

        // Taps the first group row. The list changes its adapter to AlarmVehicleAdapter once the
        // vehicles arrive.
        list.getChildAt(0).performClick();
        waitFor(() -> list.getAdapter() instanceof AlarmVehicleAdapter && list.getChildCount() > 0);
        // Captures the vehicle id so the alarm content can be requested directly afterwards.
        String vehId = ((AlarmVehicleAdapter) list.getAdapter()).getItem(0).getVehicleId();
        // The second tap is on the first vehicle row and opens the radius dialog.
        list.getChildAt(0).performClick();
        // The dialog is shown synchronously, so it is already the latest dialog without waiting.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText txt = dialog.getCustomView().findViewById(R.id.txt);
        txt.setText("");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The empty check toasts without any request, so no wait is needed.
        assertEquals("请填写设防半径", lastToast());
        txt.setText("50");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("设防半径不能低于100", lastToast());
        // The dialog stays open after a refused value, so the same text field can be reused.
        assertTrue(dialog.isShowing());
        txt.setText("350");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The row is redrawn after the server accepts the value.
        waitFor(() -> "设防半径 350米".equals(radiusOfFirstRow(list)));

        Object[] content = new Object[1];
        // The handler runs on the main looper, so waitFor's idling delivers its message.
        AlarmApi.getAlarmContent(screen, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                content[0] = msg.what + ":" + msg.obj;
            }
        }, vehId);
        waitFor(() -> content[0] != null);
        // The message code and the stored radius come back as what:obj.
        assertEquals("39:350", content[0]);

        // btn_cancel inside the first row clears the radius.
        list.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> "设防半径 未设置".equals(radiusOfFirstRow(list)));
        screen.onBackPressed();
        // Back swaps the group adapter back in; it does not leave the screen.
        assertTrue(list.getAdapter() != null && !(list.getAdapter() instanceof AlarmVehicleAdapter));
    }

    private static String radiusOfFirstRow(RecyclerView list) {
        // Returns null while no rows are laid out, so waitFor keeps polling instead of failing on
        // a missing child.
        return list.getChildCount() == 0 ? null
                : ((TextView) list.getChildAt(0).findViewById(R.id.txt_radius)).getText().toString();
    }
}
